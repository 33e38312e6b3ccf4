/*
 * Runs a membership purchase screen that loads six products, shows three at a time for the chosen
 * payment channel, and takes a purchase through order creation, payment and a later order check.
 * getProductList fills priceList. The channel in type and the tile in selectItem pick which entry
 * supplies priceId. Tapping pay calls toOrder, which saves the order number and passes it to
 * toPay, which hands signed data to the WeChat SDK or to Alipay's PayTask. Both routes end in
 * isPay and then queryPay, and pendingPayment carries the state across the trip to the payment
 * app.
 */
package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.apkfuns.logutils.LogUtils
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.SPUtil
import com.base.lib_base.tools.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gartadex.ps.R
import com.gartadex.ps.beans.OrderBean
import com.gartadex.ps.beans.OrderVipBean
import com.gartadex.ps.beans.PayBean
import com.gartadex.ps.beans.ProductBean
import com.gartadex.ps.databinding.ActPayLayoutBinding
import com.gartadex.ps.net.ObserverResult
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.tools.MathUtils
import com.gartadex.ps.tools.pay.PayResult
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.FormBody

class PayActivity : LibBaseActivity() {

    /**
     * initView must run before getProductList, because the request shows loadDialog, which
     * initView creates.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        getProductList()
    }

    private lateinit var viewBinding: ActPayLayoutBinding
    private lateinit var wxApi: IWXAPI

    private fun initView() {
        ImmersionBar.with(this).init()
        // toPay sends requests through this WeChat API object, which is registered with the same
        // app id a few lines below.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID)
        // Builds a resource URI for the raw video so the VideoView can play it as a looping
        // background; onResume, onPause and onDestroy later start, pause and stop it.
        val uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.sp)
        viewBinding.videoView.setVideoURI(uri)
        viewBinding.videoView.setOnPreparedListener { mp ->
            mp.isLooping = true
            mp.start()
        }
        wxApi.registerApp(WX_APP_ID)
        // getProductList, queryMember, isPay and queryPay all show or cancel this one dialog.
        loadDialog = ZLoadingDialog(mContext)
        loadDialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
            .setLoadingColor(Color.BLACK)
            .setHintText("加载中..")
            .setHintTextColor(Color.BLACK)
        // Touches outside do not dismiss it, so it stays up until a network callback cancels it.
        loadDialog.setCanceledOnTouchOutside(false)
        viewBinding.backClick.setOnClickListener { finish() }
        viewBinding.payPrivacyClick.setOnClickListener {
            PayProtocolActivity.startActivity(mContext)
        }
        viewBinding.toPayClick.setOnClickListener {
            // Ordering is refused until six products exist, since priceId is only set from a ready
            // list.
            if (!isProductListReady()) {
                ToastUtils.showToast(mContext, "商品信息加载中，请稍后")
                return@setOnClickListener
            }
            // A non-blank stored token is what counts as being logged in.
            val spToken = SPUtil.getString(mContext, "apptoken", "apptoken_key")
            // When isViVo is true, a login is required before ordering; otherwise the order goes
            // ahead without one, with only a warning toast.
            if (isViVo) {
                if (spToken.isNullOrBlank()) {
                    NowLoginActivity.startActivity(mContext)
                } else {
                    toOrder()
                }
            } else {
                if (spToken.isNullOrBlank()) {
                    ToastUtils.showToast(mContext, "当前未登录。购买会员权益将会绑定到当前设备。")
                }
                toOrder()
            }
        }
        // Switching channel changes which half of priceList is shown, so bindProductsToView
        // reloads names and prices and recomputes priceId for the kept selectItem.
        viewBinding.wxClick.setOnClickListener {
            type = "1"
            viewBinding.wxCheck.isChecked = true
            viewBinding.zfbCheck.isChecked = false
            bindProductsToView()
        }
        viewBinding.zfbClick.setOnClickListener {
            type = "2"
            viewBinding.wxCheck.isChecked = false
            viewBinding.zfbCheck.isChecked = true
            bindProductsToView()
        }

        // Each tile records its position 1 to 3, then updatePriceId maps it through productIndex
        // to the product id for the current channel.
        viewBinding.order1Layout.setOnClickListener {
            selectItem = 1
            updatePriceId()
            setIsCheckView(viewBinding.order1Layout)
        }
        viewBinding.order2Layout.setOnClickListener {
            selectItem = 2
            updatePriceId()
            setIsCheckView(viewBinding.order2Layout)
        }
        viewBinding.order3Layout.setOnClickListener {
            selectItem = 3
            updatePriceId()
            setIsCheckView(viewBinding.order3Layout)
        }

        viewBinding.recoverClick.setOnClickListener {
            queryMember()
        }
    }

    /**
     * Restores membership by asking the server whether this device id is a member; a true answer
     * sets the pay_status flag in preferences.
     */
    private fun queryMember() {
        loadDialog.show()
        // A stored uuid is preferred; without one the id from MathUtils.getBlueId is used, the
        // same id that toOrder and queryPay send.
        val spUuid = SPUtil.getString(mContext, "uuid", "uuid_key")
        val uuid = if (!spUuid.isNullOrBlank()) {
            spUuid
        } else {
            MathUtils.getBlueId(mContext)
        }
        RequestClient.apiInstance
            .queryVip(APP_ID, uuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<OrderVipBean>() {
                override fun onResult(result: OrderVipBean) {
                    // code 1 marks a successful call, and data then tells whether membership was
                    // found.
                    if (result.code == 1) {
                        if (result.data == true) {
                            SPUtil.save(mContext, "pay_status", "pay_status_key", true)
                            ToastUtils.showToast(mContext, "恢复完毕")
                        } else {
                            ToastUtils.showToast(mContext, "恢复失败,请联系客服人员协助您处理")
                        }
                    } else {
                        ToastUtils.showToast(mContext, result.message ?: "查询失败")
                    }
                    // The dialog is cancelled after every result branch, as onError also does.
                    loadDialog.cancel()
                }

                override fun onError(e: Throwable) {
                    loadDialog.cancel()
                    ToastUtils.showToast(mContext, "查询失败,请联系客服人员协助您处理")
                }
            })
    }

    /**
     * Filled only by getProductList, which clears it first; every index read here assumes at least
     * six entries.
     */
    private val priceList = arrayListOf<ProductBean.Data.Datas>()
    /**
     * Server id of the chosen product, sent as goods_id; it stays 0 until updatePriceId runs with
     * a ready list.
     */
    private var priceId = 0
    /**
     * Payment channel, sent as type to toPay: "1" takes the WeChat route and anything else the
     * Alipay route. Its starting value of "2" shows the Alipay products first.
     */
    private var type: String = "2"

    /**
     * Tile position from 1 to 3; it is kept when the channel changes.
     */
    private var selectItem = 1

    private fun isProductListReady(): Boolean {
        // Six entries are needed because bindProductsToView and productIndex reach up to index 5.
        return priceList.size >= 6
    }

    // WeChat products ("1") follow the three Alipay products in the list
    private fun productIndex(item: Int): Int {
        // For WeChat and tile 2, base 3 + (2 − 1) gives index 4; for Alipay and tile 3, 0 + 2
        // gives index 2.
        val base = if (type == "1") 3 else 0
        return base + (item - 1)
    }

    private fun updatePriceId() {
        // Without this guard, productIndex could point past the end of a short list.
        if (!isProductListReady()) return
        priceId = priceList[productIndex(selectItem)].id
    }

    private fun bindProductsToView() {
        if (!isProductListReady()) return
        // Same base as productIndex, so the three tiles show entries base through base + 2.
        val base = if (type == "1") 3 else 0
        viewBinding.productText1.text = priceList[base].name
        viewBinding.productText2.text = priceList[base + 1].name
        viewBinding.productText3.text = priceList[base + 2].name
        viewBinding.order1Text.text = priceList[base].price
        viewBinding.order2Text.text = priceList[base + 1].price
        viewBinding.order3Text.text = priceList[base + 2].price
        // Only the first tile shows an original price, drawn with a line through it.
        viewBinding.order1OldPriceText.text = "￥${priceList[base].original_price}"
        viewBinding.order1OldPriceText.paint.flags = android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
        // Recomputes priceId and re-highlights the kept tile so both follow the newly shown
        // channel.
        updatePriceId()
        when (selectItem) {
            1 -> setIsCheckView(viewBinding.order1Layout)
            2 -> setIsCheckView(viewBinding.order2Layout)
            else -> setIsCheckView(viewBinding.order3Layout)
        }
    }

    /**
     * Resets all three tiles to the plain background, then gives the chosen one the outlined
     * background, so exactly one looks selected.
     */
    private fun setIsCheckView(orderLayout: LinearLayout) {
        viewBinding.order1Layout.setBackgroundResource(R.drawable.corners_corners_black_12)
        viewBinding.order2Layout.setBackgroundResource(R.drawable.corners_corners_black_12)
        viewBinding.order3Layout.setBackgroundResource(R.drawable.corners_corners_black_12)
        orderLayout.setBackgroundResource(R.drawable.corners_solid_stroke_black_12)
    }

    private var isViVo = false

    /**
     * viewBinding is lateinit and is first assigned here, where the binding is inflated and its
     * root returned as the screen's content.
     */
    override fun getLayoutId(): View {
        viewBinding = ActPayLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    lateinit var loadDialog: ZLoadingDialog

    /**
     * Requests products on an IO thread and handles the reply on the main thread, cancelling the
     * dialog first in both outcomes.
     */
    private fun getProductList() {
        loadDialog.show()
        RequestClient.apiInstance
            .product(APP_ID, "1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<ProductBean>() {
                override fun onResult(result: ProductBean) {
                    loadDialog.cancel()
                    if (result.code == 1) {
                        // Clearing first keeps a repeated load from appending a second set; a null
                        // data yields an empty list, which then fails the readiness check.
                        priceList.clear()
                        priceList.addAll(result.data?.data ?: emptyList())
                        LogUtils.e("priceList=========${priceList.size}")
                        if (isProductListReady()) {
                            bindProductsToView()
                        } else {
                            ToastUtils.showToast(mContext, "商品信息加载失败，请稍后重试")
                        }
                    } else {
                        ToastUtils.showToast(mContext, result.message ?: "商品信息加载失败")
                    }
                }

                override fun onError(e: Throwable) {
                    loadDialog.cancel()
                    ToastUtils.showToast(mContext, "商品信息加载失败，请稍后重试")
                }
            })
    }

    /**
     * Creates an order for priceId tied to the device id and app id. On success the order number
     * is saved under order_key before payment starts, because isPay reads it back from
     * preferences.
     */
    private fun toOrder() {
        val body = FormBody.Builder()
            .add("goods_id", priceId.toString())
            .add("uuid", MathUtils.getBlueId(mContext))
            .add("app_id", APP_ID)
            .build()
        RequestClient.apiInstance
            .toPayOrder(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<OrderBean>() {
                override fun onResult(result: OrderBean) {
                    if (result.code == 1) {
                        val orderId = result.data!!.order_no!!
                        SPUtil.save(mContext, "order", "order_key", orderId)
                        LogUtils.e("orderId=$orderId")
                        toPay(orderId)
                    } else {
                        ToastUtils.showToast(mContext, result.message ?: "下单失败")
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showToast(mContext, "下单失败,请重试.." + e.message)
                }
            })
    }

    /**
     * Asks the server for signed payment data for this order through the channel in type.
     */
    private fun toPay(orderId: String) {
        LogUtils.e("type=======$type")
        LogUtils.e("orderNo=======$orderId")
        val body = FormBody.Builder()
            .add("type", type)
            .add("order_no", orderId)
            .build()
        RequestClient.apiInstance
            .toPay(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<PayBean>() {
                override fun onResult(result: PayBean) {
                    if (result.code == 1) {
                        val data = result.data!!
                        LogUtils.e("data========$data")
                        // Set before leaving for the payment app, so onRestart knows a WeChat
                        // payment is waiting to be confirmed.
                        pendingPayment = true
                        if (type == "1") {
                            // Copies the server's fields into PayReq; packageValue is the fixed
                            // value the WeChat SDK expects for app payments.
                            val req = PayReq()
                            req.appId = data.appid
                            req.partnerId = data.partnerid
                            req.prepayId = data.prepayid
                            req.nonceStr = data.noncestr
                            req.timeStamp = data.timestamp
                            req.packageValue = "Sign=WXPay"
                            req.sign = data.sign
                            // When sendReq returns false, the request never reached WeChat, so
                            // there is nothing to confirm and the flag is cleared.
                            if (!wxApi.sendReq(req)) {
                                pendingPayment = false
                                ToastUtils.showToast(mContext, "未安装微信或微信版本过低")
                            }
                        } else {
                            // PayTask.payV2 blocks while Alipay's flow runs, so it is called on
                            // the IO dispatcher and its result is handled back on Main.
                            lifecycleScope.launch(Dispatchers.IO) {
                                val payResult = PayTask(this@PayActivity).payV2(data.sign, true)
                                lifecycleScope.launch(Dispatchers.Main) {
                                    // Status 6001 clears the flag silently, 9000 and 8000 go on to
                                    // the confirmation dialog, and any other status clears it with
                                    // a failure toast.
                                    when (PayResult(payResult).resultStatus) {
                                        "6001" -> {
                                            pendingPayment = false
                                        }

                                        "9000", "8000" -> {
                                            isPay()
                                        }

                                        else -> {
                                            pendingPayment = false
                                            ToastUtils.showToast(mContext, "支付失败，请重试")
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtils.showToast(mContext, result.message ?: "支付失败")
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showToast(mContext, "支付失败,请重试.." + e.message)
                }
            })
    }

    /**
     * Stays true from a payment handoff until the user answers no, WeChat refuses the request,
     * Alipay returns a status that stops the flow, or queryPay gets an answer.
     */
    internal var pendingPayment = false

    /**
     * Asks the user whether payment finished, using the order number saved by toOrder; with no
     * saved order, nothing is shown.
     */
    private fun isPay() {
        val orderId = SPUtil.getString(mContext, "order", "order_key")
        if (orderId.isNullOrBlank()) return
        val builder = AlertDialog.Builder(mContext)
        // The current channel is stored under good_key before the dialog appears, whatever the
        // user answers.
        SPUtil.save(mContext, "good_key", "good_key", type)
        builder.setTitle("温馨提示")
            .setMessage("是否已经支付？")
            .setPositiveButton("已支付") { _, _ ->
                loadDialog.show()
                queryPay(orderId)
            }
            .setNegativeButton("未支付") { _, _ -> pendingPayment = false }
            .show()
    }

    /**
     * Waits five seconds on the IO dispatcher before asking the server whether the order is paid;
     * the dialog shown in isPay stays up through the wait.
     */
    fun queryPay(order: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(5000L)
            val body = FormBody.Builder()
                .add("uuid", MathUtils.getBlueId(mContext))
                .add("app_id", APP_ID)
                .add("order_no", order)
                .build()
            RequestClient.apiInstance.queryOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ObserverResult<OrderVipBean>() {
                    override fun onResult(result: OrderVipBean) {
                        loadDialog.cancel()
                        // Both outcomes clear the flag, so onRestart will not ask about this
                        // payment again.
                        pendingPayment = false
                        LogUtils.e("result.data==" + result.data)
                        // A paid order sets pay_status, empties the saved order so isPay has
                        // nothing left to ask about, and closes the screen.
                        if (result.data == true) {
                            SPUtil.save(mContext, "pay_status", "pay_status_key", true)
                            SPUtil.save(mContext, "order", "order_key", "")
                            finish()
                        } else {
                            ToastUtils.showToast(mContext, "暂未查询到支付结果，请稍后重试")
                        }
                    }

                    override fun onError(e: Throwable) {
                        loadDialog.cancel()
                        pendingPayment = false
                        ToastUtils.showToast(mContext, "查询失败，请稍后重试")
                        LogUtils.e("查询失败.." + e.message)
                    }
                })
        }
    }

    /**
     * Runs when the screen comes back from the stopped state, such as on return from WeChat.
     */
    override fun onRestart() {
        super.onRestart()
        // Only a WeChat payment is asked about here; an Alipay payment is asked about when
        // PayTask answers.
        if (pendingPayment && type == "1") {
            isPay()
        }
    }

    override fun onResume() {
        super.onResume()
        // The background video runs only while the screen is in the foreground.
        viewBinding.videoView.start()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.videoView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback when the screen is destroyed.
        viewBinding.videoView.stopPlayback()
    }

    companion object {
        /**
         * WX_APP_ID is used both to create and to register the WeChat API, and APP_ID goes into
         * every server request.
         */
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
        private const val APP_ID = "YOUR_APP_ID"

        fun startActivity(context: Context) {
            // The Intent carries no extras, so the screen depends only on preferences and server
            // replies.
            val intent = Intent(context, PayActivity::class.java)
            context.startActivity(intent)
        }
    }
}
