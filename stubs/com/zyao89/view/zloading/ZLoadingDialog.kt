// Stand-in for ZLoading (com.zyao89:zloading, not served by any registry): a dialog with a spinner and
// the hint text. The hint is read when the dialog is created; setHintText only stores the text.
package com.zyao89.view.zloading

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

enum class Z_TYPE { ROTATE_CIRCLE }

class ZLoadingDialog(private val context: Context) {
    private var dialog: Dialog? = null
    private var hintText = ""
    private var hintColor = Color.BLACK
    private var loadingColor = Color.BLACK
    private var cancelOutside = true

    /**
     * The type is ignored and a platform ProgressBar is shown for every type, where ZLoading draws
     * the animation the type names.
     */
    fun setLoadingBuilder(type: Z_TYPE) = this
    fun setLoadingColor(color: Int) = apply { loadingColor = color }
    fun setHintText(text: String) = apply { hintText = text }
    fun setHintTextColor(color: Int) = apply { hintColor = color }
    fun setCanceledOnTouchOutside(cancel: Boolean) = apply { cancelOutside = cancel }

    fun create(): Dialog {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(ProgressBar(context).apply { indeterminateTintList = ColorStateList.valueOf(loadingColor) })
            addView(TextView(context).apply { text = hintText; setTextColor(hintColor) })
        }
        return Dialog(context).apply {
            setContentView(content)
            setCanceledOnTouchOutside(cancelOutside)
            dialog = this
        }
    }

    fun show(): Dialog = create().apply { show() }
    fun dismiss() { dialog?.dismiss() }
    fun cancel() { dialog?.cancel() }
}
