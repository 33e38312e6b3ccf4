package com.gartadex.ps.tools.color

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.MotionEvent
import android.view.View

/** A colour field (hues across, light to dark down); touching it picks the colour under the finger. */
class ColorPicker(context: Context) : View(context) {
    private var bitmap: Bitmap? = null
    private var listener: ((Int) -> Unit)? = null
    var isRecycled = false
        private set

    fun setOnColorSelectListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun recycle() {
        bitmap?.recycle()
        bitmap = null
        isRecycled = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w <= 0 || h <= 0 || isRecycled) return
        val field = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(field)
        val paint = Paint()
        val hues = intArrayOf(Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED)
        paint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, hues, null, Shader.TileMode.CLAMP)
        canvas.drawPaint(paint)
        paint.shader = LinearGradient(0f, 0f, 0f, h.toFloat(), intArrayOf(Color.WHITE, Color.TRANSPARENT, Color.BLACK), null, Shader.TileMode.CLAMP)
        canvas.drawPaint(paint)
        bitmap?.recycle()
        bitmap = field
    }

    override fun onDraw(canvas: Canvas) {
        bitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val field = bitmap ?: return false
        val x = event.x.toInt().coerceIn(0, field.width - 1)
        val y = event.y.toInt().coerceIn(0, field.height - 1)
        listener?.invoke(field.getPixel(x, y))
        return true
    }
}
