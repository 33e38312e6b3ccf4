/*
 * Draws a rounded-rectangle fill and an optional outline behind a text view's text. Colors, stroke
 * width and corner radii come from styled attributes. onSizeChanged turns the radii and stroke
 * into a Path, which onDraw fills and, when the stroke is positive, outlines before the text is
 * drawn. The setters update the paints or radii and rebuild the path by calling onSizeChanged with
 * the current size. A nonzero press color replaces the fill between a down and an up or cancel.
 */
package com.base.lib_base.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.base.lib_base.R

/**
 * 带圆角背景的text
 */
open class RoundCornerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 四个角弧度
     * 顺序left-top，right-top，right-bottom，left-bottom
     */
    private val radii = FloatArray(8)
    /**
     * Kept apart from paint so the fill can be restored after a press.
     */
    private var solidColor = 0
    /**
     * A value of 0, which is the transparent default, turns the press effect off.
     */
    private var pressColor = 0
    private var stroke = 0
    private val paint=Paint()
    private val strokePaint=Paint()
    private val path=Path()

    init {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.RoundCornerTextView, defStyleAttr, 0)
        val strokeColor = ta.getColor(R.styleable.RoundCornerTextView_strokeColor, ContextCompat.getColor(context, android.R.color.transparent))
        solidColor = ta.getColor(R.styleable.RoundCornerTextView_solidColor, ContextCompat.getColor(context, android.R.color.transparent))
        pressColor = ta.getColor(R.styleable.RoundCornerTextView_pressColor, ContextCompat.getColor(context, android.R.color.transparent))
        // The default corner radius is 2 px, and each per-corner attribute falls back to it.
        val corner = ta.getDimensionPixelSize(R.styleable.RoundCornerTextView_corner, 2)
        stroke = ta.getDimensionPixelSize(R.styleable.RoundCornerTextView_stroke, 0)

        val cornerLT = ta.getDimensionPixelSize(R.styleable.RoundCornerTextView_cornerLeftTop, corner)
        val cornerRT = ta.getDimensionPixelSize(R.styleable.RoundCornerTextView_cornerRightTop, corner)
        val cornerLB = ta.getDimensionPixelSize(R.styleable.RoundCornerTextView_cornerLeftBottom, corner)
        val cornerRB = ta.getDimensionPixelSize(R.styleable.RoundCornerTextView_cornerRightBottom, corner)
        ta.recycle()

        // Path.addRoundRect takes x and y radius pairs clockwise from top-left, so each corner
        // fills two slots.
        radii[0] = cornerLT.toFloat()//左上x
        radii[1] = cornerLT.toFloat()//左上y
        radii[2] = cornerRT.toFloat()//右上x
        radii[3] = cornerRT.toFloat()//右上y
        radii[4] = cornerRB.toFloat()//右下x
        radii[5] = cornerRB.toFloat()//右下y
        radii[6] = cornerLB.toFloat()//左下x
        radii[7] = cornerLB.toFloat()//左下y

        //填充与描边画笔
        paint.color = solidColor
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        strokePaint.color = strokeColor
        strokePaint.strokeWidth = stroke.toFloat()
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
    }

    /**
     * 设置描边线条粗细
     */
    fun setStroke(stroke: Int) {
        this.stroke = stroke
        strokePaint.strokeWidth = stroke.toFloat()
        // Re-running onSizeChanged rebuilds the path inset by the new stroke.
        onSizeChanged(width, height, width, height)
        invalidate()
    }

    /**
     * 设置描边颜色
     */
    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    /**
     * 设置填充色
     */
    fun setSolidColor(color: Int) {
        solidColor = color
        paint.color = color
        invalidate()
    }

    /**
     * 设置四个角弧度
     */
    fun setCorner(corner: Int) {
        // COMPLEX_UNIT_PX returns the value unchanged, so corner is taken in pixels.
        val radius= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, corner.toFloat(), resources.displayMetrics).toInt()//圆角半径
        radii[0] = radius.toFloat()//左上x
        radii[1] = radius.toFloat()//左上y
        radii[2] = radius.toFloat()//右上x
        radii[3] = radius.toFloat()//右上y
        radii[4] = radius.toFloat()//右下x
        radii[5] = radius.toFloat()//右下y
        radii[6] = radius.toFloat()//左下x
        radii[7] = radius.toFloat()//左下y
        onSizeChanged(width, height, width, height)
        invalidate()
    }

    /**
     * The rect is inset by the full stroke while the outline is centered on the path, so with
     * stroke 4 the line spans 2 to 6 px from the left edge.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val rectF=RectF()
        rectF.left = stroke.toFloat()
        rectF.top = stroke.toFloat()
        rectF.right = (w - stroke).toFloat()
        rectF.bottom = (h - stroke).toFloat()
        path.reset()
        path.addRoundRect(rectF, radii, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        // Fill first, then outline, then super, so the text lands on top.
        canvas.drawPath(path, paint)
        if (stroke > 0) {
            canvas.drawPath(path, strokePaint)
        }
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when(event!!.action){
            MotionEvent.ACTION_DOWN->{
                // Only DOWN, UP and CANCEL change the fill; super still decides whether the event
                // is consumed.
                if (pressColor != 0){
                    paint.color = pressColor
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL-> if (pressColor != 0){
                paint.color=solidColor
                invalidate()
            }
        }
        return super.onTouchEvent(event)
    }
}
