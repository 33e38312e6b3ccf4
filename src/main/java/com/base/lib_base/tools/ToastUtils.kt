/*
 * Shows short toasts through one shared Toast whose view is a rounded text view with white text on
 * translucent black. The first call builds the Toast and its view, and later calls reuse them and
 * only replace the text.
 */
package com.base.lib_base.tools

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

import com.base.lib_base.views.RoundCornerTextView

/**
 * 自定义show
 */
object ToastUtils {
    /**
     * The Toast is created lazily and then kept for the life of the process.
     */
    private var toast: Toast? = null

    fun showToast(context: Context, content: String) {
        // Empty text shows nothing and does not create the Toast.
        if (TextUtils.isEmpty(content)) return
        if (toast == null) {
            // Uses applicationContext so the Toast and its view do not hold an Activity.
            toast = Toast(context.applicationContext)
            toast!!.duration = Toast.LENGTH_SHORT
            val textView = RoundCornerTextView(context.applicationContext)
            textView.text = content
            textView.setTextColor(Color.WHITE)
            textView.textSize = 16f
            textView.gravity = Gravity.CENTER
            textView.setCorner(10)
            textView.setPadding(20, 20, 20, 20)
            textView.setSolidColor(Color.parseColor("#a0000000"))
            toast!!.view = textView
        } else {
            // The cast relies on the view installed when the Toast was first built.
            val textView = toast!!.view as TextView
            textView.text = content
        }
        toast!!.show()
    }
}
