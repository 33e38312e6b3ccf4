package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity

/**
 * Entry to the crop screen so the result viewer (ImageActivity) compiles. The screen itself waits in
 * pending/ (issue 5 brings it back and replaces this file).
 */
class CropActivity : LibBaseActivity() {
    override fun getLayoutId(): View? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {}

    companion object {
        fun startActivity(context: Context, path: String) {
            context.startActivity(Intent(context, CropActivity::class.java).putExtra("PATH", path))
        }
    }
}
