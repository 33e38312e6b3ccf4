/*
 * Receives WeChat SDK callbacks for payment and authorization login. The IWXAPI reads the
 * launching intent and calls back onReq or onResp. A successful payment stores a flag with SPUtil.
 * A successful login code is sent to the server and exchanged for a token. The activity finishes
 * once the response is handled or the login request completes.
 */
package com.gartadex.ps.wxapi

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.apkfuns.logutils.LogUtils
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.SPUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gartadex.ps.R
import com.gartadex.ps.beans.LoginBean
import com.gartadex.ps.databinding.PayResultBinding
import com.gartadex.ps.net.ObserverResult
import com.gartadex.ps.net.RequestClient
import com.luck.picture.lib.utils.ToastUtils
import com.gartadex.ps.tools.MathUtils
import com.gartadex.ps.tools.dialog.PopUpDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody

/**
 * 微信授权登录和支付回调使用
 */
class WXEntryActivity : LibBaseActivity(), IWXAPIEventHandler {

    /**
     * Set in getLayoutId, so that must run before onBaseCreate reads backClick.
     */
    private lateinit var viewBinding: PayResultBinding

    private var wxApi: IWXAPI? = null

    private var loadDialog: Dialog? = null

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() in step with the newest SDK result delivered to this running activity.
        // Relies on wxApi already having been created in onBaseCreate.
        setIntent(intent)
        wxApi!!.handleIntent(intent, this)
    }
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // Passes the result carried by the launching intent to onReq or onResp on this handler.
        wxApi!!.handleIntent(intent, this)

        loadDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_load, Gravity.CENTER)
        loadDialog!!.setCanceledOnTouchOutside(false)
        viewBinding.backClick.setOnClickListener {
            this.finish()
        }
    }
    override fun getLayoutId(): View {
        viewBinding = PayResultBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onReq(p0: BaseReq) {
        LogUtils.e("p0====" + p0.openId)
        LogUtils.e("p0====" + p0.transaction)
        LogUtils.e("p0====" + p0.openId)
    }

    override fun onResp(p0: BaseResp) {
        if (p0.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK stores the flag. A failed or cancelled payment stores nothing and leaves
            // any earlier value in place.
            if (p0.errCode == 0) {
                SPUtil.save(
                    mContext, "pay_status", "pay_status_key",
                    true
                )
            }
        } else if (p0.type == ConstantsAPI.COMMAND_SENDAUTH) {
                // code返回码，0表示成功，-2表示用户取消，-4表示用户拒绝授权，其他表示错误
             when (p0.errCode){
                    BaseResp.ErrCode.ERR_OK -> {
                        val resp = p0 as SendAuth.Resp
                        LogUtils.e("code===${resp.code}")
                        wxLogin(resp.code)
                        // Skips the finish() below, so the activity stays open until the wxLogin
                        // request calls back.
                        return
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> LogUtils.e("code===用户取消")
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> LogUtils.e("code===用户拒绝授权")
                    else -> LogUtils.e("code===其他错误")
                 }
            }
        // Reached for payment responses, for failed or cancelled authorization, and for any other
        // response type.
        finish()
    }
    private fun wxLogin(code: String) {
        // Sends the app id, the device id from MathUtils.getBlueId and the one-time authorization
        // code.
        val body = FormBody.Builder()
            .add("app_id", "YOUR_APP_ID")
            .add("uuid", MathUtils.getBlueId(mContext))
            .add("code", code)
            .build()
        RequestClient.getApiInstance().wxLogin(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<LoginBean>() {
                override fun onResult(body: LoginBean) {
                    // A code of 1 means success. The token from data is saved under the apptoken
                    // key. Any other code shows the server's message.
                    if (body.code == 1){
                        LogUtils.e("登录成功")
                        LogUtils.e("wx==" + body.data)
                        SPUtil.save(mContext, "apptoken", "apptoken_key", body.data?.token)
                    }else{
                        ToastUtils.showToast(mContext, body.message!!)
                    }
                    // Called in both branches and in onError, so the activity closes however the
                    // exchange ends.
                    finish()
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showToast(mContext, "登录失败,请重试.." + e.message)
                    LogUtils.e("登录失败,请重试.." + e.message)
                    finish()
                }
            })
    }

}
