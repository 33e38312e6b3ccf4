package com.dravorio.easyphotos.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dravorio.easyphotos.R

/**
 * Shows one image; once clicked, a border and a right handle let the user trim pixels off the
 * right side. Only one instance is in crop mode at a time.
 */
@SuppressLint("ClickableViewAccessibility")
class HorizontalCropableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    // ===== Child views =====
    private val image: ImageView
    private val border: View
    private val rightHandle: TextView

    // ===== State =====
    private var rightClip = 0                 // pixels cropped from right
    private var originalW = 0
    private val minVisibleW = dp(80)

    companion object {
        // Shared by all instances, so entering crop mode on one instance exits the previous one.
        private var current: HorizontalCropableImageView? = null

        fun clear() {
            current?.exit()
            current = null
        }
    }

    init {
        // ---------- ImageView ----------
        image = ImageView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        addView(image)

        // ---------- Border ----------
        border = View(context).apply {
            background =
                ContextCompat.getDrawable(context, R.drawable.crop_border_selected)
            elevation = 8f
            alpha = 0f
        }
        addView(border, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // ---------- Right handle ----------
        rightHandle = TextView(context).apply {
            text = "Left Arrow"
            textSize = 20f
            gravity = android.view.Gravity.CENTER
            setTextColor(Color.WHITE)
            background =
                ContextCompat.getDrawable(context, R.drawable.handle_bg)
            rotation = 90f
            elevation = 10f
            alpha = 0f
        }
        addView(
            rightHandle,
            LayoutParams(dp(40), dp(60)).apply {
                gravity = android.view.Gravity.CENTER_VERTICAL // vertical center
            }
        )

        // ---------- Root layout ----------
        clipChildren = false // Lets the handle draw outside the image bounds.
        setPadding(0, dp(16), 0, dp(16))
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT
        )

        // ---------- Clicking this opens crop mode ----------
        setOnClickListener {
            // Clicking the instance already in crop mode does nothing. clear() runs before enter()
            // so the old instance hides its border and handle first.
            if (current != this) {
                clear()
                enter()
            }
        }
    }

    // =========================================================
    // Enter / Exit crop mode
    // =========================================================

    private fun enter() {
        current = this
        // This will show the border and handle to crop.
        border.animate().alpha(1f).setDuration(150)
        rightHandle.animate().alpha(1f).setDuration(150)

        // Posted so that width is measured first. originalW is the untrimmed content width, taken
        // at the first entry; later entries keep it and rightClip, so a trimmed part can be restored.
        post {
            if (originalW == 0) {
                originalW = width - paddingLeft - paddingRight
                rightClip = 0
            }
            updateHandlePosition()
            // The drag listener is attached only after originalW is known, because the clamp in
            // ACTION_MOVE depends on it.
            rightHandle.setOnTouchListener(rightDragListener)
        }
    }

    fun exit() {
        border.alpha = 0f
        rightHandle.alpha = 0f
        rightHandle.setOnTouchListener(null)
    }

    // =========================================================
    // Right handle drag
    // =========================================================

    private val rightDragListener = OnTouchListener { _, e ->
        when (e.actionMasked) {

            // Claims the gesture so the parent cannot take it over while the handle is dragged.
            MotionEvent.ACTION_DOWN -> {
                // Stop parent from intercepting swipe
                parent.requestDisallowInterceptTouchEvent(true)
                true
            }

            MotionEvent.ACTION_MOVE -> {
                val rightEdgeX = rightHandle.left + floatArrayOf(e.x, e.y).also { rightHandle.matrix.mapPoints(it) }[0] - paddingLeft + (rightHandle.width / 2f)
                // Keeps rightClip in 0..originalW - minVisibleW, so at least 80dp of image stays
                // visible; content narrower than 80dp is not trimmed.
                rightClip = (originalW - rightEdgeX)
                    .toInt()
                    .coerceAtMost(originalW - minVisibleW)
                    .coerceAtLeast(0)

                // Example: originalW 600, rightClip 150 and no horizontal padding give width 450.
                // Layout is requested only when the width actually changes.
                val newW = originalW - rightClip + paddingLeft + paddingRight
                if (layoutParams.width != newW) {
                    layoutParams.width = newW
                    requestLayout()
                }

                updateHandlePosition()
                true
            }

            // Cancel must also release the parent, or the parent stays blocked from intercepting.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {

                // Restore parent swipe
                parent.requestDisallowInterceptTouchEvent(false)
                true
            }

            else -> false
        }
    }

    // =========================================================
    // Helpers
    // =========================================================

    private fun updateHandlePosition() {
        val visibleRight = originalW - rightClip
        val handleX = paddingLeft + visibleRight

        // Lines up the handle's right edge with the visible right edge of the image.
        rightHandle.x = handleX.toFloat() - rightHandle.width
    }

    private fun dp(v: Int): Int =
        (v * resources.displayMetrics.density).toInt()

    // =========================================================
    // Public API
    // =========================================================

    fun setImage(bitmap: Bitmap) {
        image.setImageBitmap(bitmap)
    }

    fun setImage(resId: Int) {
        image.setImageResource(resId)
    }

    /**
     * Returns the source bitmap cropped to the visible width, or null if nothing is visible.
     */
    fun getCroppedBitmap(source: Bitmap): Bitmap? {
        val visibleW = originalW - rightClip
        if (visibleW <= 0) return null

        // Maps view pixels to source pixels. Example: visibleW 450 of originalW 600 with a 1200 px
        // source gives 900 px, anchored at the left with full height.
        val crop = (visibleW * (source.width.toFloat() / originalW))
            .toInt()
            .coerceAtMost(source.width)

        return Bitmap.createBitmap(
            source,
            0,
            0,
            crop,
            source.height
        )
    }
}
