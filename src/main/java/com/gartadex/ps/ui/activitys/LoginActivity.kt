/*
 * Shows a phone and password login form, plus links to the forgot-password, register and two
 * policy screens. onBaseCreate registers the activity with ActivityManager, sets up the immersive
 * status bar and wires the click listeners. The login button runs toLogin, which checks the input,
 * posts a form to RequestClient's login endpoint on an IO thread and handles the reply on the main
 * thread. On success the token and uuid are saved through SPUtil, and queryVIP then fetches the
 * membership state for that uuid and stores it under "pay_status".
 */
package com.gartadex.ps.ui.activitys

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.apkfuns.logutils.LogUtils
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.SPUtil
import com.base.lib_base.tools.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.beans.LoginBean
import com.gartadex.ps.beans.OrderVipBean
import com.gartadex.ps.databinding.ActLoginLayoutBinding
import com.gartadex.ps.net.ObserverResult
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.tools.ActivityManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody

class LoginActivity : LibBaseActivity() {

    /**
     * Assigned only in getLayoutId; initClick, toLogin and toRegister all read it, so they depend
     * on getLayoutId having run first or the lateinit access throws.
     */
    private lateinit var loginBinding: ActLoginLayoutBinding

    override fun getLayoutId(): View {
        loginBinding = ActLoginLayoutBinding.inflate(layoutInflater)
        return loginBinding.root
    }


    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ActivityManager.addActivity(this)
        ImmersionBar.with(this).init()
        setStatusBar()
        initClick()
    }

    private fun initClick() {
        loginBinding.backClick.setOnClickListener {

            finish()
        }
        loginBinding.loginClick.setOnClickListener {
            toLogin()
        }
        loginBinding.forgetClick.setOnClickListener {
            ForgetActivity.startActivity(getMContext())
        }
        loginBinding.registerClick.setOnClickListener {
            toRegister()
        }
        // Both policy links open PrivacyActivity, and the second argument (0 here, 1 for the
        // agreement link) is the only thing that differs between them.
        loginBinding.policyClick.setOnClickListener {
            PrivacyActivity.startActivity(getMContext(),0)
        }
        loginBinding.agreementClick.setOnClickListener {
            PrivacyActivity.startActivity(getMContext(),1)
        }
    }

    /**
     * Checks run in order: phone, password, agreement checkbox. The first failure shows its own
     * toast and returns, so no request is sent unless all three pass; only emptiness is checked,
     * so any non-empty text is accepted.
     */
    private fun toLogin() {
        val password = loginBinding.loginPasswordEdit.text.toString()
        val phone = loginBinding.loginPhoneEdit.text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getMContext(),getMContext().resources.getString(R.string.shurushouji))
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getMContext(),getMContext().resources.getString(R.string.shurumima))
            return
        }
        if (!loginBinding.check.isChecked){
            ToastUtils.showToast(getMContext(),getMContext().resources.getString(R.string.yueduxieyi))
            return
        }
        val requestBody = FormBody.Builder()
            .add("account", phone)
            .add("password", password)
            .add("app_id", "YOUR_APP_ID")
            .build()
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // delivers the callbacks where toasts and finish() can run.
        RequestClient.apiInstance.login(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<LoginBean>() {
                override fun onResult(result: LoginBean) {
                    LogUtils.e("result====" + result.code)
                    // Only code 1 counts as success; any other code shows the message text
                    // returned by the server.
                    if (result.code == 1) {
                        val loginData = result.data
                        // Token and uuid come through safe calls, so either is null when data or
                        // userinfo is missing, and they are saved as they are.
                        val token = loginData?.token
                        val uuid = loginData?.userinfo?.uuid
                        SPUtil.save(
                            getMContext(),
                            "apptoken",
                            "apptoken_key",
                            token
                        )//token保存
                        SPUtil.save(
                            getMContext(),
                            "uuid",
                            "uuid_key",
                            uuid
                        )//用户id保存
                       // queryVIP is asynchronous, so finish() closes the screen before the
                       // membership reply arrives; its save happens later in the callback.
                       queryVIP(uuid)
                        finish()
                    } else {
                        ToastUtils.showToast(getMContext(), result.message!!)
                    }
                }

                // Any failure reported to the observer shows one generic login error toast, with
                // no detail from the throwable.
                override fun onError(e: Throwable) {
                    ToastUtils.showToast(getMContext(), getString(R.string.login_error))
                }
            })
    }

   /**
    * uuid must be non-null here, because the !! throws before the request is built. A reply with
    * code 1 stores its data under "pay_status"/"pay_status_key"; other codes leave the stored
    * value unchanged, and errors are only logged.
    */
   private fun queryVIP(uuid: String?){
       RequestClient.apiInstance.queryVip("YOUR_APP_ID", uuid!!)
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(object : ObserverResult<OrderVipBean>() {
               override fun onResult(result: OrderVipBean) {
                   if (result.code==1){
                       SPUtil.save(
                           getMContext(),
                           "pay_status",
                           "pay_status_key",
                           result.data
                       )//会员类型保存
                   }
               }

               override fun onError(e: Throwable) {
                   LogUtils.e("e========${e.message}")
               }
           })
   }

    /**
     * The window enter and exit transitions are cleared so that only the shared-element animation
     * of registerClick, matched by its transitionName, plays when RegisterActivity opens.
     */
    private fun toRegister() {
        window.exitTransition = null
        window.enterTransition = null
        val options: ActivityOptions = ActivityOptions
            .makeSceneTransitionAnimation(
                this,
                loginBinding.registerClick,
                loginBinding.registerClick.transitionName
            )
        val intent = Intent(this@LoginActivity, RegisterActivity::class.java)
        startActivity(intent, options.toBundle())
    }


    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context, such
         * as the application context.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
