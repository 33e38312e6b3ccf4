/*
 * Shows a registration screen that checks the account, password, confirmation and agreement
 * checkbox, then posts them with a verification code to the register endpoint. A separate request
 * asks the server to send that code, and on success a Handler message loop counts the code button
 * down from 60 using the shared `second` field. The form card is hidden while the shared-element
 * enter transition runs and is revealed by a circular animation when it ends. Leaving runs the
 * reverse animation and only then performs the real back navigation, both on back press and after
 * a successful registration.
 */
package com.gartadex.ps.ui.activitys

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.beans.BaseBean
import com.gartadex.ps.beans.CodeBean
import com.gartadex.ps.databinding.ActRegisterLayoutBinding
import com.gartadex.ps.net.ObserverResult
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.tools.ActivityManager
import com.gartadex.ps.tools.MathUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody

class RegisterActivity : LibBaseActivity() {
    /**
     * Seconds left on the code button; each tick lowers it by one and the final tick puts it back
     * to 60 so the next countdown starts fresh.
     */
    private var second = 60

    // Counts the "get code" button down once per second, then re-enables it
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // Set on every tick, not just the first, so the button stays unclickable for the
                // whole chain; starting at 60 it shows 59, 58 … 0, and one second after showing 0
                // it resets, about 60 seconds in total.
                registerBinding.getCodeClick.isClickable = false
                if (second > 0) {
                    second--
                    registerBinding.getCodeClick.text = second.toString()
                    // Posting the same `what` value back to this handler keeps the chain going, so
                    // only `removeMessages(1)` or reaching zero stops it.
                    val message = this.obtainMessage(1)
                    this.sendMessageDelayed(message, 1000)
                } else {
                    second = 60
                    registerBinding.getCodeClick.text =
                        mContext.resources.getString(R.string.huoqu)
                    registerBinding.getCodeClick.isClickable = true
                }
            }
        }
    }

    /**
     * Assigned in getLayoutId; the handler, click listeners and animations all read it, so it must
     * be set before any of them run.
     */
    private lateinit var registerBinding: ActRegisterLayoutBinding

    /**
     * Inflates the view binding and hands its root view back as the screen's content.
     */
    override fun getLayoutId(): View {
        registerBinding = ActRegisterLayoutBinding.inflate(layoutInflater)
        return registerBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ActivityManager.addActivity(this)
        ImmersionBar.with(this).init()
        setStatusBar()

        // Only registers the transition listener here; the card is actually hidden and revealed
        // from inside its callbacks.
        ShowEnterAnimation()

        registerBinding.backClick.setOnClickListener { this.animateRevealClose() }

        registerBinding.registerClick.setOnClickListener { pushData() }

        registerBinding.getCodeClick.setOnClickListener { getCode() }

        registerBinding.policyClick.setOnClickListener {
            PrivacyActivity.startActivity(
                mContext,
                0
            )
        }
        registerBinding.agreementClick.setOnClickListener {
            PrivacyActivity.startActivity(
                mContext,
                1
            )
        }
    }

    /**
     * Each check runs in order, and the first that fails shows its toast and returns without
     * sending anything.
     */
    private fun pushData() {
        val userName = registerBinding.userName.text.toString()
        val passWord = registerBinding.passWord.text.toString()
        val code = registerBinding.codeEdit.text.toString()
        val affPassWord = registerBinding.affPassWord.text.toString()
        val blueId = MathUtils.getBlueId(mContext)
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(mContext, mContext.resources.getString(R.string.shurushouji))
            return
        }
        if (TextUtils.isEmpty(passWord)) {
            ToastUtils.showToast(mContext, mContext.resources.getString(R.string.shurumima))
            return
        }
        if (TextUtils.isEmpty(affPassWord)) {
            ToastUtils.showToast(mContext, mContext.resources.getString(R.string.aff_password))
            return
        }

        if (!registerBinding.check.isChecked) {
            ToastUtils.showToast(mContext, mContext.resources.getString(R.string.yueduxieyi))
            return
        }
        // Compared only after both fields are known to be non-empty, using exact, case-sensitive
        // string equality.
        if (affPassWord != passWord) {
            ToastUtils.showToast(mContext, mContext.resources.getString(R.string.affno))
            return
        }

        // Builds a URL-encoded form body whose keys are the field names the register call sends.
        val formBody = FormBody.Builder()
            .add("account", userName)
            .add("password", passWord)
            .add("app_id", "YOUR_APP_ID")
            .add("uuid", blueId)
            .add("code", code)
            .add("password_confirmation", affPassWord)
            .build()
        // The request runs on an IO thread, and its result is delivered on the main thread so the
        // toasts and animation can touch views.
        RequestClient.apiInstance
            .register(formBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<BaseBean>() {
                override fun onResult(result: BaseBean) {
                    // A `code` of 1 counts as success; anything else shows the server's message
                    // and leaves the form filled in.
                    if (result.code == 1) {
                        ToastUtils.showToast(mContext, getString(R.string.register_ok))
                        // Closes through the reveal animation, which finishes the screen when the
                        // animation ends.
                        this@RegisterActivity.animateRevealClose()
                    } else {
                        ToastUtils.showToast(mContext, result.message!!)
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showToast(mContext, getString(R.string.get_code_error))
                }
            })
    }

    /**
     * Needs only the account field, which is sent as the `to` value with the scene fixed to
     * `register`.
     */
    private fun getCode() {
        val userName = registerBinding.userName.text.toString()
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(mContext, mContext.resources.getString(R.string.shurushouji))
            return
        }
        val formBody = FormBody.Builder()
            .add("to", userName)
            .add("scene", "register")
            .build()
        RequestClient.apiInstance
            .getCode(formBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<CodeBean>() {
                override fun onResult(result: CodeBean) {
                    if (result.code == 1) {
                        ToastUtils.showToast(mContext, getString(R.string.send_code_ok))
                        // The countdown starts only when the server reports success (code 1). A
                        // failure or error leaves the button usable for a retry. A countdown
                        // already running is dropped, so only one chain ticks.
                        handler.removeMessages(1)
                        handler.sendEmptyMessage(1)
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showToast(mContext, getString(R.string.get_code_error))
                }
            })
    }


    /**
     * Inflates the transition resource and sets it as the window's shared-element enter
     * transition, then hooks its start and end.
     */
    private fun ShowEnterAnimation() {
        val transition = TransitionInflater.from(this)
            .inflateTransition(R.transition.fabtransition)
        getWindow().sharedElementEnterTransition = transition

        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                // GONE here keeps the card out of sight until the reveal animation makes it
                // visible again.
                registerBinding.cardView.visibility = View.GONE
            }

            override fun onTransitionEnd(transition: Transition) {
                // Removing the listener first means a later run of the same transition will not
                // trigger a second reveal.
                transition.removeListener(this)
                animateRevealShow()
            }

            override fun onTransitionCancel(transition: Transition) {

            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        })
    }

    /**
     * The circle is centred at the top middle of the card (x = width / 2, y = 0) and grows from
     * half the back button's width to the card's height; for example, a 600×800 card with a
     * 100-wide button grows from radius 50 to 800 around (300, 0).
     */
    fun animateRevealShow() {
        val anim =
            ViewAnimationUtils.createCircularReveal(
                registerBinding.cardView,
                registerBinding.cardView.width / 2,
                0,
                (registerBinding.backClick.width / 2).toFloat(),
                registerBinding.cardView.height.toFloat()
            )
        anim.duration = 500
        anim.interpolator = AccelerateInterpolator()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }

            override fun onAnimationStart(animation: Animator) {
                // Made visible at animation start because the transition left it GONE.
                registerBinding.cardView.visibility = View.VISIBLE
                super.onAnimationStart(animation)
            }
        })
        anim.start()
    }

    /**
     * Mirrors the reveal with the radii swapped, shrinking from the card's height to half the back
     * button's width around the same top-middle point.
     */
    fun animateRevealClose() {
        val anim = ViewAnimationUtils.createCircularReveal(
            registerBinding.cardView,
            registerBinding.cardView.width / 2,
            0,
            registerBinding.cardView.height.toFloat(),
            registerBinding.backClick.width / 2.0f
        )
        anim.duration = 500
        anim.interpolator = AccelerateInterpolator()
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                registerBinding.cardView.visibility = View.INVISIBLE
                super.onAnimationEnd(animation)
                // Restores the back button's icon before the screen leaves.
                registerBinding.backClick.setImageResource(R.drawable.plus)
                // Calls the base class directly; calling this class's onBackPressed would start
                // the close animation again instead of leaving.
                super@RegisterActivity.onBackPressed()
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
            }
        })

        anim.start()
    }

    @Deprecated("Deprecated in Java", ReplaceWith("animateRevealClose()"))
    override fun onBackPressed() {
        animateRevealClose()
    }
}
