/*
 * Lets a user reset a forgotten password by phone: one button requests a verification code and
 * another submits the phone, new password and code. Both requests are form bodies run on the IO
 * scheduler, with results delivered on the main thread as toasts. A sent code starts a Handler
 * countdown that locks the code button, using the shared second field as its counter. The lateinit
 * binding is set in getLayoutId and read everywhere else.
 */
package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.beans.BaseBean
import com.gartadex.ps.beans.CodeBean
import com.gartadex.ps.databinding.ActForgetLayoutBinding
import com.gartadex.ps.net.ObserverResult
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.tools.ActivityManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.FormBody

class ForgetActivity : LibBaseActivity() {

    companion  object{
        /**
         * Starts the screen with a plain intent carrying no extras or flags.
         */
        fun startActivity(context: Context){
            val intent=Intent(context, ForgetActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Reading this before getLayoutId assigns it throws, since it is lateinit.
     */
    private lateinit var viewBinding:ActForgetLayoutBinding

    override fun onBaseCreate(savedInstanceState: Bundle?) {
       ActivityManager.addActivity(this)
        ImmersionBar.with(this).init()
        setStatusBar()
        viewBinding.getCodeClick.setOnClickListener { getCode() }
        viewBinding.backClick.setOnClickListener { finish() }
        viewBinding.pushClick.setOnClickListener { pushData() }
    }

    private fun getCode() {
       val phone=viewBinding.phoneEdit.text.toString()
        // An empty phone stops the request here; the number's format is not checked.
        if (TextUtils.isEmpty(phone)){
            ToastUtils.showToast(getMContext(), getMContext().getResources().getString(R.string.shurushouji))
            return
        }
        val body=FormBody.Builder().
            add("to",phone).add("scene","forget_password").build()
        // Only result code 1 counts as sent; any other code is ignored without a message.
        RequestClient.getApiInstance().getCode(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<CodeBean>(){
                override fun onResult(result: CodeBean) {
                    if (result.code==1){
                        ToastUtils.showToast(getMContext(),getString(R.string.send_code_ok))
                        // A countdown already running is dropped, so only one chain ticks.
                        handler.removeMessages(1)
                        handler.sendEmptyMessage(1)
                    }
                }
                override fun onError(e: Throwable) {
                    ToastUtils.showToast(getMContext(),getString(R.string.get_code_error))
                }
            })
    }

    /**
     * The countdown's counter is reset to 60 only when it reaches zero, so a chain restarted by
     * getCode resumes from the current value.
     */
    private var second=60
    // Counts the resend button down once per second, then restores it.
    var handler = object : Handler() {
        // Starting from 60, the first tick shows 59 and reposts itself a second later. The 60th
        // tick shows 0, and the 61st resets the counter and re-enables the button, so the button
        // stays locked for about 60 seconds.
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                viewBinding.getCodeClick.setClickable(false);
                if (second > 0) {
                    second--;
                    viewBinding.getCodeClick.setText("" + second);
                    val message = obtainMessage(1);
                    sendMessageDelayed(message, 1000);
                } else {
                    second = 60;
                    viewBinding.getCodeClick.setText(getMContext().getResources().getString(R.string.huoqu));
                    viewBinding.getCodeClick.setClickable(true);
                }
            }
        }
    }
    private fun pushData() {
        val phone=viewBinding.phoneEdit.text.toString()
        val password=viewBinding.passwordEdit.text.toString()
        val code=viewBinding.codeEdit.text.toString()
        // Fields are checked in the order phone, password, code, and only the first empty one is
        // reported.
        if (TextUtils.isEmpty(phone)){
            ToastUtils.showToast(getMContext(), getMContext().getResources().getString(R.string.shurushouji))
            return
        }
        if (TextUtils.isEmpty(password)){
            ToastUtils.showToast(getMContext(), getMContext().getResources().getString(R.string.shurumima))
            return
        }
        if (TextUtils.isEmpty(code)){
            ToastUtils.showToast(getMContext(), getMContext().getResources().getString(R.string.shuruyanzheng))
            return
        }

        // The single password field is sent as both the new password and its confirmation, so the
        // two always match.
        val body=FormBody.Builder().add("account",phone).add("app_id","YOUR_APP_ID")
            .add("new_password",password).add("new_password_confirmation",password).add("code",code).build()
        RequestClient.getApiInstance().forget(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<BaseBean>(){
                override fun onResult(result: BaseBean) {
                    // Success closes the screen; any other code shows the server's message
                    // instead.
                    if (result.code==1){
                        ToastUtils.showToast(getMContext(),getString(R.string.password_reset_ok))
                        finish()
                    }else{
                        ToastUtils.showToast(getMContext(),result.message!!)
                    }
                }
                override fun onError(e: Throwable) {
                    ToastUtils.showToast(getMContext(),getString(R.string.edit_password_error))
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending tick so the countdown never touches views after destruction.
        handler.removeMessages(1)
    }

    override fun getLayoutId(): View{
       // onBaseCreate reads this binding, so this must run before it.
       viewBinding=ActForgetLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }
}
