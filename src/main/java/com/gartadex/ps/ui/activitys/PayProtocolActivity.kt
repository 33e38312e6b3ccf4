/*
 * Shows the screen inflated from its binding, whose only wired action is a back control that
 * finishes the activity.
 */
package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.base.lib_base.LibBaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.databinding.ActPayProtocolLayoutBinding
import com.gartadex.ps.tools.ActivityManager

class PayProtocolActivity : LibBaseActivity() {

    private lateinit var viewBinding: ActPayProtocolLayoutBinding

    /**
     * ImmersionBar is initialised before setStatusBar runs. initClick relies on viewBinding having
     * already been set by getLayoutId.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ActivityManager.addActivity(this)
        ImmersionBar.with(this).init()
        setStatusBar()
        initClick()
    }

    private fun initClick() {
        viewBinding.backClick.setOnClickListener { finish() }
    }


    override fun getLayoutId(): View {
        viewBinding = ActPayProtocolLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }


    companion object {
        /**
         * Starts the screen with no extras, since the activity reads none.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, PayProtocolActivity::class.java)
            context.startActivity(intent)
        }
    }
}
