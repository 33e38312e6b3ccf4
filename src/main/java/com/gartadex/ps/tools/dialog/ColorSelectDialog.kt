package com.gartadex.ps.tools.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.gartadex.ps.R
import com.gartadex.ps.tools.color.ColorPalette

/** The colour palette in a dialog: each colour picked goes to the listener; the button closes it. */
class ColorSelectDialog(context: Context) : Dialog(context, R.style.DialogTheme) {
    private val palette = ColorPalette(context)

    init {
        val density = context.resources.displayMetrics.density
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(Color.WHITE)
        content.addView(palette, LinearLayout.LayoutParams((300 * density).toInt(), (360 * density).toInt()))
        val close = TextView(context)
        close.setText(R.string.color_select_ok)
        close.gravity = Gravity.CENTER
        close.setOnClickListener { dismiss() }
        content.addView(close, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (48 * density).toInt()))
        setContentView(content)
    }

    fun setOnColorSelectListener(listener: (Int) -> Unit) {
        palette.setOnColorSelectListener(object : ColorPalette.OnColorSelectListener {
            override fun onColorSelect(color: Int) = listener(color)
        })
    }
}
