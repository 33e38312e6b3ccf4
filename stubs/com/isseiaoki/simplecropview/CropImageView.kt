/*
 * Outside FREE mode the frame can only be moved, whereas SimpleCropView lets a fixed-ratio frame
 * be resized at its ratio. Only a white outline is drawn, with no shaded overlay, handles or guide
 * lines.
 */
package com.isseiaoki.simplecropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import kotlin.math.roundToInt

/**
 * Stands in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview, not served): the
 * picture with a crop frame of the mode's ratio, as large as fits and centred; a drag moves the
 * frame (in FREE mode the lower-right part resizes it); the cropped bitmap is cut from the frame.
 */
class CropImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    enum class CropMode(val ratioX: Int, val ratioY: Int) {
        FIT_IMAGE(0, 0), FREE(0, 0), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9), CUSTOM(1, 1)
    }

    enum class RotateDegrees(val value: Int) {
        ROTATE_90D(90), ROTATE_M90D(-90)
    }

    var imageBitmap: Bitmap? = null
        private set
    private var cropMode = CropMode.FIT_IMAGE
    private var customX = 1
    private var customY = 1
    /** The frame in the bitmap's pixels. */
    private val frame = RectF()
    private val framePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3f
    }
    private var lastX = 0f
    private var lastY = 0f
    private var resizing = false

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    val croppedBitmap: Bitmap?
        get() = imageBitmap?.let {
            val left = frame.left.roundToInt()
            val top = frame.top.roundToInt()
            Bitmap.createBitmap(it, left, top, minOf(frame.width().roundToInt(), it.width - left), minOf(frame.height().roundToInt(), it.height - top))
        }

    override fun setImageBitmap(bm: Bitmap?) {
        imageBitmap = bm
        super.setImageBitmap(bm)
        resetFrame()
    }

    fun setCropMode(mode: CropMode) {
        cropMode = mode
        resetFrame()
    }

    fun setCustomRatio(ratioX: Int, ratioY: Int) {
        customX = ratioX
        customY = ratioY
        setCropMode(CropMode.CUSTOM)
    }

    fun rotateImage(degrees: RotateDegrees) {
        val bm = imageBitmap ?: return
        setImageBitmap(Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, Matrix().apply { postRotate(degrees.value.toFloat()) }, true))
    }

    private fun resetFrame() {
        val bm = imageBitmap ?: return
        val (rx, ry) = when (cropMode) {
            CropMode.FIT_IMAGE, CropMode.FREE -> bm.width to bm.height
            CropMode.CUSTOM -> customX to customY
            else -> cropMode.ratioX to cropMode.ratioY
        }
        val scale = minOf(bm.width / rx.toFloat(), bm.height / ry.toFloat())
        val w = rx * scale
        val h = ry * scale
        frame.set((bm.width - w) / 2, (bm.height - h) / 2, (bm.width + w) / 2, (bm.height + h) / 2)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val bm = imageBitmap ?: return false
        val p = floatArrayOf(event.x, event.y)
        Matrix().also { imageMatrix.invert(it) }.mapPoints(p)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> resizing = cropMode == CropMode.FREE && p[0] > frame.centerX() && p[1] > frame.centerY()
            MotionEvent.ACTION_MOVE -> if (resizing) {
                // The frame may shrink to one bitmap pixel here, while SimpleCropView keeps a
                // minimum frame size.
                frame.right = (frame.right + p[0] - lastX).coerceIn(frame.left + 1, bm.width.toFloat())
                frame.bottom = (frame.bottom + p[1] - lastY).coerceIn(frame.top + 1, bm.height.toFloat())
            } else {
                frame.offset((p[0] - lastX).coerceIn(-frame.left, bm.width - frame.right), (p[1] - lastY).coerceIn(-frame.top, bm.height - frame.bottom))
            }
        }
        lastX = p[0]
        lastY = p[1]
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val shown = RectF(frame)
        imageMatrix.mapRect(shown)
        canvas.drawRect(shown, framePaint)
    }
}
