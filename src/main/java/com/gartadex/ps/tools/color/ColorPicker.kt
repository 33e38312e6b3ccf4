package com.gartadex.ps.tools.color

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.view.MotionEvent
import android.view.View

/** A colour wheel (hue round it, white at its centre); touching it reports the colour under the finger. */
class ColorPicker(context: Context) : View(context) {
    private var wheel: Bitmap? = null
    private var listener: ((Int) -> Unit)? = null
    var isRecycled = false
        private set

    fun setOnColorSelectListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun recycle() {
        wheel?.recycle()
        wheel = null
        isRecycled = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (240 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val size = minOf(w, h)
        if (isRecycled || size <= 0) return
        val r = size / 2f
        wheel = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also {
            val canvas = Canvas(it)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.shader = SweepGradient(r, r, intArrayOf(Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED), null)
            canvas.drawCircle(r, r, r, paint)
            paint.shader = RadialGradient(r, r, r, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP)
            canvas.drawCircle(r, r, r, paint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        wheel?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val wheel = wheel ?: return false
        val x = event.x.toInt()
        val y = event.y.toInt()
        if (x in 0 until wheel.width && y in 0 until wheel.height && Color.alpha(wheel.getPixel(x, y)) == 255) {
            listener?.invoke(wheel.getPixel(x, y))
        }
        return true
    }
}
