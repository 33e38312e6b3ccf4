package com.gartadex.ps.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/** Shows a picture fitted in the view; two fingers zoom it (0.5x to 4x). */
class ZoomView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleX = (scaleX * detector.scaleFactor).coerceIn(0.5f, 4f)
            scaleY = scaleX
            return true
        }
    })

    fun setBitmap(bitmap: Bitmap) = setImageBitmap(bitmap)

    override fun onTouchEvent(event: MotionEvent) = detector.onTouchEvent(event)
}
