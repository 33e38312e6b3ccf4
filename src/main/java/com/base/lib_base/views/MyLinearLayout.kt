/*
 * A LinearLayout that claims every touch reaching its own onTouchEvent, so presses on its empty
 * areas never fall through.
 */
package com.base.lib_base.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * 消费所有触摸事件的LinearLayout
 */
open class MyLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
