/*
 * Shows a bitmap on a SurfaceView and lets the user pan it with one finger and pinch to zoom it.
 * Both gestures edit one shared Matrix, which onDraw concatenates onto the canvas before drawing
 * the bitmap at the origin, so every change ends with invalidate(). scaleFactor tracks the total
 * zoom so each pinch step can be clamped.
 */
package com.gartadex.ps.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.SurfaceView
import kotlin.math.max
import kotlin.math.min

/**
 * SurfaceView 缩放自定义控件
 */
class ZoomableSurfaceView(context: Context, attrs: AttributeSet) : SurfaceView(context, attrs) {

    /**
     * Accumulates translation and scale in screen coordinates; setImageBitmap resets it to
     * identity along with scaleFactor.
     */
    private val matrix = Matrix()
    private var bitmap: Bitmap? = null
    private val paint = Paint()
    /**
     * Total zoom currently baked into matrix, kept between 0.1 and 5.0 by onScale.
     */
    private var scaleFactor = 1.0f

    private val scaleGestureDetector: ScaleGestureDetector = ScaleGestureDetector(context, ScaleListener())

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var isDragging = false

    init {
        // SurfaceView does not draw by default, so without this onDraw would never run after
        // invalidate().
        setWillNotDraw(false)
    }

    fun setImageBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        matrix.reset()
        scaleFactor = 1.0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let {
            canvas.save()
            canvas.concat(matrix)
            canvas.drawBitmap(it, 0f, 0f, paint)
            canvas.restore()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every event reaches the detector first, and the drag branch below still runs, so a pinch
        // can also translate by the first pointer's movement.
        scaleGestureDetector.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
                isDragging = true
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    val x = event.x
                    val y = event.y

                    val dx = x - lastTouchX
                    val dy = y - lastTouchY

                    // 设置移动阈值，避免轻微抖动触发移动
                    if (Math.abs(dx) > 2 || Math.abs(dy) > 2) {
                        // lastTouchX and lastTouchY advance only when a move passes the 2 px
                        // threshold, so small moves add up until one crosses it instead of being
                        // dropped.
                        matrix.postTranslate(dx, dy)
                        lastTouchX = x
                        lastTouchY = y
                        invalidate()
                    }
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isDragging = false
            }
        }
        // Claiming every event keeps MOVE and UP events coming to this view.
        return true
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val focusX = detector.focusX
            val focusY = detector.focusY
            val previous = scaleFactor
            scaleFactor *= detector.scaleFactor
            scaleFactor = max(0.1f, min(scaleFactor, 5.0f))
            // Scales by the ratio of clamped to previous total, about the focus point. For
            // example, total 4.0 times a step of 1.5 gives 6.0, clamped to 5.0, so the matrix gets
            // 1.25. At a limit the ratio is 1 and nothing changes.
            matrix.postScale(scaleFactor / previous, scaleFactor / previous, focusX, focusY)
            invalidate()
            return true
        }
    }
}
