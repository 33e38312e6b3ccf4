package com.zyao89.view.zloading

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Stands in for ZLoading's ZLoadingDialog (com.zyao89.view:zloading, not served): a dialog with a
 * spinner in the loading colour and the hint text under it.
 */
class ZLoadingDialog(private val context: Context) {
    private var loadingColor = Color.BLACK
    private var hintText = ""
    private var hintTextColor = Color.BLACK
    private var cancelable = true
    private var dialog: Dialog? = null
    private var hintView: TextView? = null

    fun setLoadingBuilder(type: Z_TYPE) = this

    fun setLoadingColor(color: Int) = apply { loadingColor = color }

    fun setHintText(text: String) = apply {
        hintText = text
        hintView?.text = text
    }

    fun setHintTextColor(color: Int) = apply { hintTextColor = color }

    fun setCanceledOnTouchOutside(cancel: Boolean) = apply { cancelable = cancel }

    fun create(): Dialog {
        val hint = TextView(context).apply {
            text = hintText
            setTextColor(hintTextColor)
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            setBackgroundColor(Color.WHITE)
            addView(ProgressBar(context).apply { indeterminateTintList = ColorStateList.valueOf(loadingColor) })
            addView(hint)
        }
        hintView = hint
        return Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(content)
            setCanceledOnTouchOutside(cancelable)
            dialog = this
        }
    }

    fun show(): Dialog = (dialog ?: create()).also { it.show() }

    fun cancel() {
        dialog?.cancel()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
