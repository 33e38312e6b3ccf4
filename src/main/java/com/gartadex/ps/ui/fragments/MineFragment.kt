/*
 * Builds the account screen. viewCreated runs initView once, which connects the rows of the
 * inflated layout to dialogs, activity launches, a clipboard copy and two network calls. onResume
 * rereads the stored token each time the screen returns, so the logged-in and logged-out layouts
 * swap. Login token, uuid and pay status are kept in SPUtil preferences. The logout and
 * account-deletion calls read the token from there and send it as a Bearer header; on a result
 * code of 1 they clear those keys, call ActivityManager.exit and start MainActivity.
 */
package com.gartadex.ps.ui.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.apkfuns.logutils.LogUtils
import com.base.lib_base.LibBaseFragment
import com.base.lib_base.tools.CacheUtils
import com.base.lib_base.tools.SPUtil
import com.base.lib_base.tools.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gartadex.ps.R
import com.gartadex.ps.beans.BaseBean
import com.gartadex.ps.databinding.FrgMineLayoutBinding
import com.gartadex.ps.net.ObserverResult
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.tools.ActivityManager
import com.gartadex.ps.tools.MathUtils
import com.gartadex.ps.tools.PackageUtils
import com.gartadex.ps.tools.dialog.PopUpDialog
import com.gartadex.ps.ui.activitys.InfoTextActivity
import com.gartadex.ps.ui.activitys.MainActivity
import com.gartadex.ps.ui.activitys.MyProjectActivity
import com.gartadex.ps.ui.activitys.NowLoginActivity
import com.gartadex.ps.ui.activitys.PayActivity
import com.gartadex.ps.ui.activitys.PrivacyActivity
import com.gartadex.ps.ui.activitys.VersionActivity
import com.gartadex.ps.ui.activitys.WebActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MineFragment : LibBaseFragment() {

    /**
     * Assigned in getLayoutId; initView and refreshLoginState both read it, so they must only run
     * after getLayoutId.
     */
    private lateinit var viewBinding: FrgMineLayoutBinding
    /**
     * Built once in initView and shown from loginClick; the !! uses below rely on it being
     * assigned just before them.
     */
    private var loginDialog : Dialog? = null

    override fun getLayoutId(): View {
        viewBinding = FrgMineLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView(){
        ImmersionBar.with(this)
            .init()
        // Created and registered once here and captured by the login dialog's WeChat click; the
        // customer-service click further down builds its own instance.
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true)
        iwxapi.registerApp("YOUR_WECHAT_APP_ID")

        loginDialog = PopUpDialog.matchWidthDialog(mContext,R.layout.popup_login,
            Gravity.BOTTOM)
        loginDialog!!.setCanceledOnTouchOutside(false)
        // Each of the dialog's three handlers cancels it before acting, so the dialog is not left
        // open behind the WeChat app or the phone-login screen.
        loginDialog!!.findViewById<ConstraintLayout>(R.id.wxClick).setOnClickListener {
            loginDialog!!.cancel()
            // Requests WeChat authorization with the snsapi_userinfo scope and the fixed state
            // value login.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "login"
            iwxapi.sendReq(req)
        }
        loginDialog!!.findViewById<ImageView>(R.id.closeClick).setOnClickListener {
            loginDialog!!.cancel()
        }
        loginDialog!!.findViewById<TextView>(R.id.phoneClick).setOnClickListener {
            loginDialog!!.cancel()
            NowLoginActivity.startActivity(mContext)
        }
        // Shows the MathUtils.getBlueId value with an ID: prefix; copyOneIdClick copies the same
        // value without the prefix.
        viewBinding.oneId.text = "ID:${MathUtils.getBlueId(mContext)}"
        viewBinding.clearClick.setOnClickListener {
            CacheUtils.cleanInternalCache(mContext)
            ToastUtils.showToast(mContext,getMContext().resources.getString(R.string.qinglichenggong))
        }
        viewBinding.myProjectClick.setOnClickListener {
            MyProjectActivity.startActivity(mContext)
        }
        viewBinding.loginClick.setOnClickListener {
            loginDialog!!.show()
        }
        viewBinding.messageClick.setOnClickListener {
            // A new message dialog is built on every tap, so its listeners capture the pay and
            // good values read at that moment.
            val noticeDialog = PopUpDialog.matchWidthDialog(mContext,R.layout.popup_message,
                Gravity.BOTTOM)
            val h5Layout = noticeDialog.findViewById<ConstraintLayout>(R.id.h5Layout)
            val pay = SPUtil.getBoolean(mContext,"pay_status","pay_status_key",false)
            val good = SPUtil.getString(mContext,"good_key","good_key")
            // The web-chat row is hidden only when pay is true and good_key is the string 2. For
            // example, pay true with good 1 leaves it visible, and its click then checks pay
            // alone.
            if (pay && good == "2"){
                h5Layout.visibility = View.GONE
            }
            noticeDialog.findViewById<ImageView>(R.id.backClick).setOnClickListener {
                noticeDialog.cancel()
            }
            noticeDialog.findViewById<Button>(R.id.h5Click).setOnClickListener {
                // Non-members only get a toast; members must confirm before WebActivity opens the
                // chat page.
                if (!pay){
                    ToastUtils.showToast(mContext,"成为会员即可解锁VIP专属服务特权")
                }else{
                    showCustomerServiceConfirm {
                        WebActivity.startActivity(getMContext(),"https://chat.example/web/im?cptid=YOUR_CPT_ID&oid=YOUR_OID","专属客服")
                    }
                }
            }
            // Not gated on membership: after confirmation it opens the WeChat customer-service
            // chat with a fresh API object built from the fragment's context.
            noticeDialog.findViewById<Button>(R.id.wxClick).setOnClickListener {
                showCustomerServiceConfirm {
                    val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
                    val req = WXOpenCustomerServiceChat.Req()
                    req.corpId = "YOUR_CORP_ID"
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
                    iwxapi.sendReq(req)
                }
            }
            noticeDialog.show()
        }
        viewBinding.feedBackClick.setOnClickListener {
            val suggestDialog = PopUpDialog.matchWidthDialog(mContext,R.layout.popup_feedback,
                Gravity.BOTTOM)
            suggestDialog.show()
            val contentEt = suggestDialog.findViewById<EditText>(R.id.contentEt)
            suggestDialog.findViewById<Button>(R.id.affClick).setOnClickListener {
                // isEmpty rather than isBlank, so input of only spaces still counts as content and
                // closes the dialog; empty input keeps the dialog open.
                if (contentEt.text.toString().isEmpty()){
                    ToastUtils.showToast(mContext,"请输入内容")
                }else{
                    suggestDialog.dismiss()
                }
            }
            suggestDialog.findViewById<Button>(R.id.cancelClick).setOnClickListener {
                suggestDialog.dismiss()
            }
        }
        viewBinding.privacyClick.setOnClickListener {
            // The integer selects which document PrivacyActivity shows; the agreement row passes 1
            // instead of 0.
            PrivacyActivity.startActivity(mContext,0)
        }
        viewBinding.agreementClick.setOnClickListener {
            PrivacyActivity.startActivity(mContext,1)
        }
        viewBinding.aboutUsClick.setOnClickListener {
            VersionActivity.startActivity(mContext)
        }
        viewBinding.copyOneIdClick.setOnClickListener {
            val blueId = MathUtils.getBlueId(mContext)
            copyText(blueId)
        }
        viewBinding.goodClick.setOnClickListener {
            val appPackage = PackageUtils.getPackageName(mContext)
            // The !! throws if PackageUtils returns no package name.
            PackageUtils.openStorePage(mContext, appPackage!!,"")
        }
        viewBinding.outClick.setOnClickListener {
            exitLogin()
        }
        viewBinding.logoutClick.setOnClickListener {
            deleteAccount()
        }
        viewBinding.payClick.setOnClickListener {
            // Reads the same preference the message dialog checks; members get a toast instead of
            // the pay screen.
            val payStatus = SPUtil.getBoolean(mContext,"pay_status","pay_status_key",false)
            if (payStatus){
                ToastUtils.showToast(mContext,"恭喜您已经成为尊贵的VIP")
            }else{
                PayActivity.startActivity(mContext)
            }
        }
        viewBinding.informationClick.setOnClickListener {
            // InfoTextActivity receives a title plus a type number, 1 here and 2 for the
            // third-party list.
            InfoTextActivity.startActivity(mContext,"个人信息收集",1)
        }
        viewBinding.thirdPartyClick.setOnClickListener {
            InfoTextActivity.startActivity(mContext,"第三方信息共享清单",2)
        }
    }

    /**
     * Tries to open the system document browser at the primary storage DCIM folder. If no activity
     * handles that intent it falls back to openGenericFileManager, and any other exception is only
     * printed.
     */
    fun openDCIMFolder(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        try {
            intent.action = Intent.ACTION_VIEW
            intent.type = DocumentsContract.Document.MIME_TYPE_DIR
            val uri = DocumentsContract.buildDocumentUri(
                "com.android.externalstorage.documents",
                "primary:DCIM"
            )
            // This key is the string value of DocumentsContract.EXTRA_INITIAL_URI, which tells the
            // document browser which folder to start in.
            intent.putExtra("android.provider.extra.INITIAL_URI", uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            openGenericFileManager(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Offers, through a chooser, any app that can return an openable image; if none exists it
     * shows a short toast instead of throwing.
     */
    private fun openGenericFileManager(context: Context) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            context.startActivity(Intent.createChooser(intent, "选择相册"))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, "未找到文件管理器", Toast.LENGTH_SHORT).show()
        }
    }

    // 退出登录
    @SuppressLint("CheckResult")
    private fun exitLogin(){
        // This logout call sends the stored token with a "Bearer " prefix, as does the account
        // deletion call below.
        val token = "Bearer ${SPUtil.getString(mContext, "apptoken", "apptoken_key")}"
        // Work runs on the IO scheduler and results arrive on the main thread, so the callbacks
        // can show toasts and start activities. The returned subscription is ignored, hence the
        // CheckResult suppression.
        RequestClient.getApiInstance().logOut(token).subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object : ObserverResult<BaseBean>() {
            override fun onError(e: Throwable) {
                LogUtils.e("message===={${e.message}}")
                ToastUtils.showToast(mContext,"个人信息获取失败.")
            }

            override fun onResult(result: BaseBean) {
                // Only code 1 counts as success; any other code leaves the stored state untouched.
                // The keys are cleared before the restart, so the new MainActivity, and
                // refreshLoginState on any later resume, find no token.
                if (result.code == 1){
                    SPUtil.save(mContext, "apptoken", "apptoken_key",null)
                    SPUtil.save(mContext, "pay_status", "pay_status_key",false)
                    SPUtil.save(mContext, "uuid", "uuid_key",null)
                    ActivityManager.exit()
                    MainActivity.startActivity(mContext)
                }
            }
        })
    }

    // 注销
    @SuppressLint("CheckResult")
    private fun deleteAccount(){
        // A null token becomes an empty string, so the header is then just Bearer followed by a
        // space.
        val token = SPUtil.getString(mContext, "apptoken", "apptoken_key")
        RequestClient.getApiInstance().deleteAccount("Bearer ${token ?: ""}").subscribeOn(
            Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe(object : ObserverResult<BaseBean>() {
            override fun onError(e: Throwable) {
                com.luck.picture.lib.utils.ToastUtils.showToast(mContext,
                    getString(R.string.logout_error))
            }

            override fun onResult(result: BaseBean) {
                // Success clears the same three keys as exitLogin. Any other code shows the server
                // message, which the !! requires to be non-null.
                if (result.code == 1){
                    SPUtil.save(mContext, "apptoken", "apptoken_key",null)
                    SPUtil.save(mContext, "pay_status", "pay_status_key",false)
                    SPUtil.save(mContext, "uuid", "uuid_key",null)
                    ActivityManager.exit()
                    MainActivity.startActivity(mContext)
                }else{
                    com.luck.picture.lib.utils.ToastUtils.showToast(mContext,result.message!!)
                }
            }
        })
    }

    /**
     * Runs on every return to the screen, so a login finished in another activity shows up without
     * recreating the fragment.
     */
    override fun onResume() {
        super.onResume()
        refreshLoginState()
    }
    
    
    private fun refreshLoginState() {
        val apptoken = SPUtil.getString(mContext, "apptoken", "apptoken_key")
        // A missing, empty or whitespace-only token all count as logged out; this matches the null
        // that exitLogin and deleteAccount save.
        if (apptoken.isNullOrBlank()) {
            viewBinding.noLoginLayout.visibility = View.VISIBLE
            viewBinding.loginLayout.visibility = View.GONE
        } else {
            viewBinding.noLoginLayout.visibility = View.GONE
            viewBinding.loginLayout.visibility = View.VISIBLE
        }
    }

    private fun copyText(text: String) {
        // Uses the host activity's clipboard service; requireActivity throws if the fragment is no
        // longer attached.
        val clipboardManager: ClipboardManager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", text)
        clipboardManager.setPrimaryClip(clip)
        ToastUtils.showToast(mContext, "已复制到剪贴板")
    }
    
    /**
     * 显示客服确认对话框
     */
    private fun showCustomerServiceConfirm(onConfirm: () -> Unit) {
        // The negative button just closes the dialog; only the positive button runs onConfirm, so
        // callers put their launch code in the lambda. requireContext throws if the fragment is
        // detached.
        AlertDialog.Builder(requireContext())
            .setTitle("提示")
            .setMessage("是否跳转到客服？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                onConfirm()
            }
            .show()
    }
}
