package com.gartadex.ps.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.MotionEvent
import android.view.View

/** Finger strokes over a picture; erasing strokes wipe earlier strokes only, never the picture. */
class DrawingView(context: Context) : View(context) {
    private val strokes = ArrayList<Pair<Path, Paint>>()
    private var brushSize = 15f
    private var brushColor = Color.BLACK
    private var erasing = false

    fun setBrushSize(size: Float) {
        brushSize = size
    }

    fun setBrushColor(color: Int) {
        brushColor = color
    }

    fun setErasingMode(erasing: Boolean) {
        this.erasing = erasing
    }

    fun clear() {
        strokes.clear()
        invalidate()
    }

    /** Draws the strokes onto a canvas the size of the picture, scaled from this view's size. */
    fun drawToCanvas(canvas: Canvas) {
        canvas.save()
        if (width > 0 && height > 0) canvas.scale(canvas.width / width.toFloat(), canvas.height / height.toFloat())
        drawStrokes(canvas)
        canvas.restore()
    }

    /** Takes the size of what it covers: only an exact size is taken, never the space offered. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        fun exact(spec: Int) = if (MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(spec) else 0
        setMeasuredDimension(exact(widthMeasureSpec), exact(heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        drawStrokes(canvas)
    }

    private fun drawStrokes(canvas: Canvas) {
        // A layer of its own, so an eraser clears strokes and leaves what lies beneath.
        val layer = canvas.saveLayer(null, null)
        for ((path, paint) in strokes) canvas.drawPath(path, paint)
        canvas.restoreToCount(layer)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                    strokeWidth = brushSize
                    color = brushColor
                    if (erasing) xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                }
                strokes += Path().apply { moveTo(event.x, event.y) } to paint
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> strokes.lastOrNull()?.first?.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }
}
