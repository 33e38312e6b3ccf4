/*
 * Runs one screen that switches between a login form and a registration form, which share a single
 * submit button whose action depends on the type field. Each form checks its inputs locally and
 * stops at the first failure with a toast. Only after that does it post a form body through
 * RequestClient, doing the work on the io scheduler and delivering results on the main thread. A
 * successful registration switches the screen back to login mode. A successful login saves the
 * token and uuid with SPUtil, starts a VIP status query for that uuid, and closes the screen.
 */
package com.gartadex.ps.ui.activitys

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
import com.gartadex.ps.beans.BaseBean
import com.gartadex.ps.beans.LoginBean
import com.gartadex.ps.beans.OrderVipBean
import com.gartadex.ps.databinding.ActNowLoginLayoutBinding
import com.gartadex.ps.net.ObserverResult
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.tools.ActivityManager
import com.gartadex.ps.tools.MathUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.FormBody

class NowLoginActivity : LibBaseActivity() {

    private lateinit var loginBinding: ActNowLoginLayoutBinding
    /**
     * Current mode: 1 shows the login form and 2 shows the registration form, and both
     * setVisibleView and the submit button branch on it. setVisibleView is not called during
     * creation, so the first visibility of the forms comes from the layout itself.
     */
    private var type = 1


    /**
     * Inflates and stores the binding, which must be set before initView runs because loginBinding
     * is lateinit and every handler reads its views through it.
     */
    override fun getLayoutId(): View {
        loginBinding = ActNowLoginLayoutBinding.inflate(layoutInflater)
        return loginBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        ActivityManager.addActivity(this)
        initView()
    }

    private fun initView() {
        loginBinding.loginClick.setOnClickListener {
            type = 1
            setVisibleView()
        }
        loginBinding.registerClick.setOnClickListener {
            type = 2
            setVisibleView()
        }
        loginBinding.backClick.setOnClickListener {
            finish()
        }
        loginBinding.forgetClick.setOnClickListener {
            ForgetActivity.startActivity(mContext)
        }
        loginBinding.userClick.setOnClickListener {
            PrivacyActivity.startActivity(mContext, 1)
        }
        loginBinding.privacyClick.setOnClickListener {
            PrivacyActivity.startActivity(mContext, 0)
        }

        // The button reads type at click time, so one view submits whichever form is currently
        // selected, and any value other than 1 or 2 does nothing.
        loginBinding.toLoginOrRegister.setOnClickListener {
            when (type) {
                1 -> toLogin()
                2 -> toRegister()
            }

        }
    }

    /**
     * Checks run in a fixed order: account, password, confirmation, agreement checkbox, then
     * password match. The first failure shows its toast and returns, so an empty account with the
     * box unchecked reports only the account.
     */
    private fun toRegister() {
        val phoneName = loginBinding.registerUserNameEdit.text.toString()
        val registerPassword = loginBinding.registerPassWordEdit.text.toString()
        val affPassword = loginBinding.affPassWordEdit.text.toString()
        // This is read before validation, so it is computed even when a check below stops the
        // request, and it is sent as the uuid field.
        val blueId = MathUtils.getBlueId(mContext)

        if (TextUtils.isEmpty(phoneName)) {
            ToastUtils.showToast(mContext,mContext.resources.getString(R.string.shurushouji))
            return
        }

        if (TextUtils.isEmpty(registerPassword)) {
            ToastUtils.showToast(mContext,mContext.resources.getString(R.string.shurumima))
            return
        }

        if (TextUtils.isEmpty(affPassword)) {
            ToastUtils.showToast(mContext,mContext.resources.getString(R.string.affshurumima))
            return
        }

        if (!loginBinding.checkBox.isChecked){
            ToastUtils.showToast(mContext,mContext.resources.getString(R.string.yueduxieyi))
            return
        }

        // The match test comes after the emptiness checks, so a mismatch is only reported once
        // both fields hold text.
        if (affPassword != registerPassword){
            ToastUtils.showToast(mContext,mContext.resources.getString(R.string.affno))
            return
        }

        // the registration request carries a fixed verification code
        val body = FormBody.Builder()
            .add("account", phoneName)
            .add("password", registerPassword)
            .add("app_id", "YOUR_APP_ID")
            .add("uuid", blueId)
            .add("code","6688")
            .add("password_confirmation",affPassword)
            .build()

        RequestClient.getApiInstance().register(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<BaseBean>() {
                override fun onResult(result: BaseBean) {
                    // Only code 1 counts as success, and any other code shows the server's
                    // message, which is asserted non-null.
                    if (result.code == 1){
                        ToastUtils.showToast(mContext,"注册成功")
                        // Returns to login mode so the new account can sign in, and the
                        // registration fields keep their text.
                        type = 1
                        setVisibleView()
                    }else{
                        ToastUtils.showToast(mContext,result.message!!)
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showToast(mContext,"获取验证码失败..")
                }

            })
    }

    /**
     * Uses the same first-failure order as toRegister, but without a confirmation field or
     * password match.
     */
    private fun toLogin() {
        val phoneName = loginBinding.loginUserNameEdit.text.toString()
        val loginPassword = loginBinding.loginPassWordEdit.text.toString()
        if (TextUtils.isEmpty(phoneName)) {
            ToastUtils.showToast(mContext,mContext.resources.getString(R.string.shurushouji))
            return
        }

        if (TextUtils.isEmpty(loginPassword)) {
            ToastUtils.showToast(mContext,mContext.resources.getString(R.string.shurumima))
            return
        }

        if (!loginBinding.checkBox.isChecked){
            ToastUtils.showToast(mContext,mContext.resources.getString(R.string.yueduxieyi))
            return
        }

        val body = FormBody.Builder()
            .add("account", phoneName)
            .add("password", loginPassword)
            .add("app_id", "YOUR_APP_ID")
            .build()

        RequestClient.getApiInstance().login(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<LoginBean>() {
                override fun onResult(result: LoginBean) {
                    if (result.code == 1){
                        // Safe calls mean a missing data or userinfo yields null values here
                        // instead of throwing.
                        val loginData = result.data
                        val uuid = loginData?.userinfo?.uuid
                        SPUtil.save(mContext,"apptoken","apptoken_key",loginData?.token)
                        SPUtil.save(mContext,"uuid","uuid_key",uuid)
                        // The VIP query starts before finish(), so its result comes back after the
                        // screen has already been asked to close.
                        queryVIP(uuid)
                        finish()
                    }else{
                        ToastUtils.showToast(mContext,result.message!!)
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showToast(mContext,"登陆失败")
                }

            })
    }

    /**
     * Saves result.data under pay_status only when code is 1; any other code leaves the stored
     * value as it was, and errors are only logged.
     */
    private fun queryVIP(uuid: String?) {
        RequestClient.getApiInstance().queryVip("YOUR_APP_ID",uuid!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<OrderVipBean>(){
                override fun onResult(result: OrderVipBean) {
                    if (result.code == 1){
                        SPUtil.save(mContext,"pay_status","pay_status_key",result.data)
                    }

                }

                override fun onError(e: Throwable) {
                    LogUtils.e("e========"+e.message)
                }

            })
    }

    /**
     * Each branch sets all four visibilities, the selector image and the button label, so the
     * result never depends on which mode was shown before.
     */
    private fun setVisibleView() {
        when (type) {
            1 -> {
                loginBinding.selectImage.setImageResource(R.drawable.img_denglu_sel)
                loginBinding.loginLayout.visibility = View.VISIBLE
                loginBinding.loginView.visibility = View.VISIBLE
                loginBinding.registerLayout.visibility = View.GONE
                loginBinding.registerView.visibility = View.GONE
                loginBinding.toLoginOrRegister.text = "登录"
            }

            2 -> {
                loginBinding.selectImage.setImageResource(R.drawable.img_zhuce_sel)
                loginBinding.registerView.visibility = View.VISIBLE
                loginBinding.registerLayout.visibility = View.VISIBLE
                loginBinding.loginLayout.visibility = View.GONE
                loginBinding.loginView.visibility = View.GONE
                loginBinding.toLoginOrRegister.text = "注册"
            }
        }
    }

    companion object {
        /**
         * Passes no extras, so a new instance always opens with type 1.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, NowLoginActivity::class.java)
            context.startActivity(intent)
        }
    }
}
