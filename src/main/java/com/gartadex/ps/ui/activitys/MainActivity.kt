package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity

/**
 * Entry to the main screen so the account screens compile. The screen itself waits in
 * pending/ (its issue brings it back and replaces this file).
 */
class MainActivity : LibBaseActivity() {
    override fun getLayoutId(): View? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {}

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
