/*
 * A LinearLayout that passes its underline settings to an UnderLineHelper and draws the underline
 * after its children.
 */
package com.base.lib_base.views.underLineView

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 带下划线布局
 */
class UnderLineLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this layout lets the helper's setters invalidate it.
     */
    private val helper = UnderLineHelper(context, this, attrs, defStyleAttr)

    fun setLineColor(color: Int) {
        helper.setLineColor(color)
    }

    fun setLineLeft(lineLeft: Int) {
        helper.setLineLeft(lineLeft)
    }

    fun setLineRight(lineRight: Int) {
        helper.setLineRight(lineRight)
    }

    fun setLineSize(lineSize: Int) {
        helper.setLineSize(lineSize)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing after the children puts the line on top of them. dispatchDraw still runs when
        // the layout's own onDraw is skipped.
        super.dispatchDraw(canvas)

        helper.onDraw(canvas)
    }

}
