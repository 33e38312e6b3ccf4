package com.gartadex.ps.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * A picture element the user moves by dragging, scales and turns with the bottom-right handle and
 * removes with the top-left one. The frame and handles are its controls; a touch selects it.
 */
abstract class StickerView(context: Context) : FrameLayout(context) {
    private val handleSize = convertDpToPixel(24f, context)
    private val border = View(context).apply {
        background = GradientDrawable().apply { setStroke(convertDpToPixel(1f, context), Color.WHITE) }
    }
    private val deleteHandle = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        setOnClickListener { (this@StickerView.parent as? android.view.ViewGroup)?.removeView(this@StickerView) }
    }
    private val scaleHandle = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_crop) }
    private var onSelect: (() -> Unit)? = null
    private var lastX = 0f
    private var lastY = 0f
    private var startAngle = 0f
    private var startDistance = 0f
    private var startScale = 1f
    private var startRotation = 0f

    init {
        addView(border, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2) })
        addView(deleteHandle, LayoutParams(handleSize, handleSize, Gravity.TOP or Gravity.START))
        addView(scaleHandle, LayoutParams(handleSize, handleSize, Gravity.BOTTOM or Gravity.END))
        scaleHandle.setOnTouchListener { _, event -> scaleTouch(event) }
    }

    /** Puts the sticker's content inside the frame, under the handles. */
    protected fun setMainView(view: View) {
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2) })
    }

    fun setOnStickerSelectListener(listener: () -> Unit) {
        onSelect = listener
    }

    fun setControlItemsHidden(hidden: Boolean, animate: Boolean = true) {
        for (control in listOf(border, deleteHandle, scaleHandle)) {
            control.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
            if (animate) control.startAnimation(AlphaAnimation(if (hidden) 1f else 0f, if (hidden) 0f else 1f).apply { duration = 150 })
        }
    }

    fun playEntryAnimation() {
        startAnimation(ScaleAnimation(0.6f, 1f, 0.6f, 1f, width / 2f, height / 2f).apply { duration = 200 })
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onSelect?.invoke()
            MotionEvent.ACTION_MOVE -> {
                x += event.rawX - lastX
                y += event.rawY - lastY
            }
        }
        lastX = event.rawX
        lastY = event.rawY
        return true
    }

    /** Scale and rotation follow the handle's distance and angle around the sticker's centre. */
    private fun scaleTouch(event: MotionEvent): Boolean {
        val dx = event.rawX - (x + width / 2f)
        val dy = event.rawY - (y + height / 2f)
        val distance = Math.hypot(dx.toDouble(), dy.toDouble()).toFloat()
        val angle = Math.toDegrees(Math.atan2(dy.toDouble(), dx.toDouble())).toFloat()
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            startDistance = distance
            startAngle = angle
            startScale = scaleX
            startRotation = rotation
        } else if (event.actionMasked == MotionEvent.ACTION_MOVE && startDistance > 0f) {
            scaleX = startScale * distance / startDistance
            scaleY = scaleX
            rotation = startRotation + angle - startAngle
        }
        return true
    }

    companion object {
        fun convertDpToPixel(dp: Float, context: Context): Int =
            (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
