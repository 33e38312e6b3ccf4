/*
 * Draws a popup-style background behind this FrameLayout's children: a rounded box filled with
 * popBgColor and outlined with popStrokeColor, plus a triangular arrow anchored at arrowPoint.
 * dispatchDraw paints the box, then the arrow under a saved canvas, then the children on top. The
 * box and arrow share both paints, so the color and width setters restyle both and invalidate.
 * direction, arrowHeight, arrowWidth and corner have plain setters, so a change to them shows only
 * on the next redraw.
 */
package com.base.lib_base.views.pop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.base.lib_base.tools.CommonUtils

class DecorRootView : FrameLayout {

    var corner = 0
    private val mstrokePaint = Paint()
    private val mArrowPaint = Paint()
    private val mArrowPath = Path()
    var arrowPoint: Point? = Point()
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Compared against PopWindow.TOP and PopWindow.BOTTOM; any other value draws the box with no
     * arrow.
     */
    var direction = 0
    var arrowHeight = 0
    var arrowWidth = 0
     /**
      * The default 0 is a fully transparent color, so no outline shows until a color is set.
      */
     var popStrokeColor = 0
        set(value) {
            field = value
            mstrokePaint.color = value
            invalidate()
        }
    var popBgColor = Color.WHITE
        set(value) {
            field = value
            mArrowPaint.color = value
            invalidate()
        }
    var popStrokeWidth = 1
        set(value) {
            field = value
            mstrokePaint.strokeWidth = value.toFloat()
            invalidate()
        }


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        mstrokePaint.style = Paint.Style.STROKE
        mstrokePaint.strokeWidth = popStrokeWidth.toFloat()
        mstrokePaint.color = popStrokeColor
        mArrowPaint.isAntiAlias = true

        mArrowPaint.style = Paint.Style.FILL
        mArrowPaint.color = popBgColor
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The box leaves an arrowHeight band at the top and bottom for the arrow; e.g. height 200
        // and arrowHeight 20 give a box from y 20 to 180.
        val rectF = RectF(0f, arrowHeight.toFloat(), measuredWidth.toFloat(), (measuredHeight - arrowHeight).toFloat())
        // The fill is drawn before the stroke so the outline stays visible. corner is in dp and
        // converted on each draw.
        canvas.drawRoundRect(rectF, CommonUtils.dp2px(context, corner).toFloat(), CommonUtils.dp2px(context, corner).toFloat(), mArrowPaint)
        canvas.drawRoundRect(rectF, CommonUtils.dp2px(context, corner).toFloat(), CommonUtils.dp2px(context, corner).toFloat(), mstrokePaint)
        // Saving and restoring keeps drawArrow's translate from shifting the children drawn next.
        canvas.save()
        drawArrow(canvas)
        canvas.restore()
        super.dispatchDraw(canvas)
    }

    // direction 0: arrow pointing down, direction 1: arrow pointing up
    private fun drawArrow(canvas: Canvas) {
        // The path is reused across draws, so it is cleared first.
        mArrowPath.reset()

        when (direction) {
            PopWindow.TOP -> {
                // Shifts the origin so the arrow is centered on arrowPoint.x; e.g. x 100 and
                // arrowWidth 30 give dx 85, so the arrow spans 85 to 115.
                val dx = (arrowPoint!!.x - arrowWidth / 2)
                canvas.translate(dx.toFloat(), (arrowPoint!!.y).toFloat())
                mArrowPath.lineTo(arrowWidth.toFloat(), 0f)
                mArrowPath.lineTo((arrowWidth / 2).toFloat(), arrowHeight.toFloat())
                mArrowPath.close()
                canvas.drawPath(mArrowPath, mArrowPaint)
                // Only the two slanted sides are stroked, leaving the base edge without an
                // outline.
                canvas.drawLine(0f, 0f, (arrowWidth / 2).toFloat(), arrowHeight.toFloat(), mstrokePaint)
                canvas.drawLine(arrowWidth.toFloat(), 0f, (arrowWidth / 2).toFloat(), arrowHeight.toFloat(), mstrokePaint)
            }
            PopWindow.BOTTOM -> {
                val dx = (arrowPoint!!.x - arrowWidth / 2)
                canvas.translate(dx.toFloat(), (arrowPoint!!.y).toFloat())
                mArrowPath.moveTo((arrowWidth / 2).toFloat(), 0f)
                mArrowPath.lineTo(0f, arrowHeight.toFloat())
                mArrowPath.lineTo(arrowWidth.toFloat(), arrowHeight.toFloat())
                mArrowPath.close()
                canvas.drawPath(mArrowPath, mArrowPaint)
                canvas.drawLine((arrowWidth / 2).toFloat(), 0f, arrowWidth.toFloat(), arrowHeight.toFloat(), mstrokePaint)
                canvas.drawLine((arrowWidth / 2).toFloat(), 0f, 0f, arrowHeight.toFloat(), mstrokePaint)
            }
        }
    }
}
