package com.gartadex.ps.view

import android.content.Context
import android.view.Gravity
import android.widget.TextView

/** A sticker showing a line of text. */
class StickerTextView(context: Context) : StickerView(context) {
    var tv_main: TextView? = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 24f
    }

    init {
        setMainView(tv_main!!)
    }
}
