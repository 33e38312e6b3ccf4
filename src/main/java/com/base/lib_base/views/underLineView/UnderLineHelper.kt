/*
 * Draws a horizontal underline along the bottom of a host view, using thickness, color and
 * left/right insets read from the UnderLineLayout XML attributes. The host must call onDraw from
 * its own drawing pass. The setters change the shared Paint or the stored geometry, then
 * invalidate the host so it redraws.
 */
package com.base.lib_base.views.underLineView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.base.lib_base.R

class UnderLineHelper(context: Context, private val view: View?, attrs: AttributeSet?, defStyleAttr: Int) {

    //线条距离左边的长度
    private var lineLeft = 0
    //线条距离右边的长度
    private var lineRight = 0
    //线条粗线
    private var lineSize = 0
    //线条颜色
    private var lineColor = 0

    private val paint: Paint

    init {
        // Any attribute left unset falls back to a default: 0 for both insets, 1 for the
        // thickness, and the lineColor resource for the color. Dimensions are cut to Int, so 1.5px
        // becomes 1.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.UnderLineLayout, defStyleAttr, 0)
        lineLeft = array.getDimension(R.styleable.UnderLineLayout_lineLeft, 0F).toInt()
        lineRight = array.getDimension(R.styleable.UnderLineLayout_lineRight, 0F).toInt()
        lineSize = array.getDimension(R.styleable.UnderLineLayout_lineSize, 1F).toInt()
        lineColor = array.getColor(R.styleable.UnderLineLayout_lineColor, ContextCompat.getColor(context, R.color.lineColor))
        array.recycle()

        paint = Paint()
        paint.color = lineColor
        paint.style = Paint.Style.FILL
        paint.strokeWidth = lineSize.toFloat()
        paint.isAntiAlias = true
        paint.isDither = true
    }

    /**
     * Every setter needs a non-null view, because each one reaches invalidate through !!.
     */
    fun setLineColor(lineColor: Int) {
        this.lineColor = lineColor
        paint.color = lineColor
        view!!.invalidate()
    }

    fun setLineSize(lineSize: Int) {
        this.lineSize = lineSize
        paint.strokeWidth = lineSize.toFloat()
        view!!.invalidate()
    }

    /**
     * The insets are only read in onDraw, so this setter leaves the paint alone and only requests
     * a redraw.
     */
    fun setLineLeft(lineLeft: Int) {
        this.lineLeft = lineLeft
        view!!.invalidate()
    }

    fun setLineRight(lineRight: Int) {
        this.lineRight = lineRight
        view!!.invalidate()
    }

    fun getLineSize(): Int {
        return lineSize
    }

    fun onDraw(canvas: Canvas?) {
        // A size of 0 or less draws nothing.
        if (lineSize > 0) {
            // The stroke is centered on y = height - lineSize. With a height of 100 and a size of
            // 4, the center is y 96 and the stroke covers 94 to 98. It runs from lineLeft to width
            // - lineRight, so with a width of 300 and insets of 10 and 20 it spans x 10 to 280.
            canvas!!.drawLine(lineLeft.toFloat(), (view!!.height - lineSize).toFloat(), (view.width - lineRight).toFloat(), (view.height - lineSize).toFloat(), paint)
        }
    }
}
