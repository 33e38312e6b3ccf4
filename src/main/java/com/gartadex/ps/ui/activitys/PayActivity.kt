package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity

/**
 * Entry to the purchase screen so the editors' purchase checks compile. The screen itself waits in
 * pending/ (its issue brings it back and replaces this file).
 */
class PayActivity : LibBaseActivity() {
    override fun getLayoutId(): View? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {}

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PayActivity::class.java))
        }
    }
}
