package com.gartadex.ps.tools.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.gartadex.ps.R
import com.gartadex.ps.tools.color.ColorPalette

/** A dialog holding a ColorPalette; each colour picked on it is reported. */
class ColorSelectDialog(context: Context) : Dialog(context, R.style.DialogTheme) {
    private val palette = ColorPalette(context)

    init {
        val density = context.resources.displayMetrics.density
        palette.setBackgroundColor(Color.WHITE)
        setContentView(palette, ViewGroup.LayoutParams((300 * density).toInt(), (420 * density).toInt()))
    }

    fun setOnColorSelectListener(listener: (Int) -> Unit) {
        palette.setOnColorSelectListener(object : ColorPalette.OnColorSelectListener {
            override fun onColorSelect(color: Int) = listener(color)
        })
    }
}
