/*
 * Builds a vertical panel with a title, a ColorPicker that takes the leftover height, and a row
 * that shows the chosen color as a swatch. When the picker reports a color, its callback splits it
 * into alpha and RGB fields and rebuilds it through calculateColor. It then paints the swatch and
 * passes the color on to the OnColorSelectListener set by the host. The constructors run init,
 * which creates the picker before initEvent registers on it.
 */
package com.gartadex.ps.tools.color

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.gartadex.ps.R

open class ColorPalette : LinearLayout {

    private var titleView: TextView? = null
    private var colorPicker: ColorPicker? = null
    private var currColorView: View? = null
    /**
     * Starts as white, so the swatch has a color before the picker reports one; getSelectColor
     * returns this field.
     */
    private var selectColor = Color.WHITE
    private var lastSelectColor = Color.WHITE
    private var alpha = 255
    private var red: Int = 0
    private var green: Int = 0
    private var blue: Int = 0
    /**
     * Brightness factor on a 0..255 scale; at its fixed 255, calculateColor multiplies every RGB
     * channel by 1.0.
     */
    private val light = 255
    private var onColorSelectListener: OnColorSelectListener? = null

    /**
     * True when no picker exists or the picker reports isRecycled.
     */
    open fun isRecycle(): Boolean {
        return colorPicker == null || colorPicker!!.isRecycled
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setPadding(dpToPx(5), dpToPx(10), dpToPx(5), dpToPx(2))

        setupTitle(context)
        setupColorPicker(context)
        setupCurrentColorView(context)
        isClickable = true
        // Must run after setupColorPicker, because initEvent dereferences colorPicker with !!.
        initEvent()
    }

    private fun setupTitle(context: Context) {
        titleView = TextView(context)
        titleView!!.text = context.getString(R.string.palette)
        titleView!!.textSize = 18f
        titleView!!.setTextColor(Color.BLACK)
        titleView!!.gravity = Gravity.CENTER
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10))
        addView(titleView, params)
    }

    private fun setupColorPicker(context: Context) {
        colorPicker = ColorPicker(context)
        // Zero height with weight 1 lets the picker fill whatever vertical space the title and the
        // 60dp swatch row leave.
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f)
        params.setMargins(dpToPx(0), dpToPx(20), dpToPx(0), dpToPx(0))
        addView(colorPicker, params)
    }

    private fun setupCurrentColorView(context: Context) {
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(60))

        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.minimumHeight = dpToPx(60)

        // Weight 1 with 40dp side margins stretches the swatch across the row minus 80dp; the 20dp
        // top and bottom margins leave a 20dp tall swatch inside the 60dp row.
        val params1 = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
        params1.setMargins(dpToPx(40), dpToPx(20), dpToPx(40), dpToPx(20))
        currColorView = View(context)
        currColorView!!.setBackgroundColor(selectColor)
        layout.addView(currColorView, params1)

        addView(layout, params)
    }

    private fun initEvent() {
        colorPicker!!.setOnColorSelectListener { color ->
            alpha = Color.alpha(color)
            red = Color.red(color)
            green = Color.green(color)
            blue = Color.blue(color)
            updateCurrentColor()
        }
    }

    private fun updateCurrentColor() {
        selectColor = calculateColor()
        currColorView!!.setBackgroundColor(selectColor)
        onColorSelectListener?.onColorSelect(selectColor)
    }

    private fun calculateColor(): Int {
        // With light at 255, percent is 1.0, so red 200 stays (200 * 1.0).toInt() = 200; alpha is
        // passed through unscaled.
        val percent = light / 255.0f
        return Color.argb(alpha, (red * percent).toInt(), (green * percent).toInt(), (blue * percent).toInt())
    }

    open fun setLastColor(lastColor: Int) {
        lastSelectColor = lastColor
    }

    fun getSelectColor(): Int {
        return selectColor
    }

    open fun setCurrColor(color: Int) {
        // Leaves alpha, red, green and blue untouched and does not call the listener, so the next
        // picker event replaces this color entirely.
        selectColor = color
        currColorView!!.setBackgroundColor(selectColor)
    }

    open fun setOnColorSelectListener(listener: OnColorSelectListener?) {
        onColorSelectListener = listener
    }

    open fun setTitle(title: String?) {
        titleView!!.text = title
    }

    open fun setTitleTextSize(size: Float) {
        titleView!!.textSize = size
    }

    open fun setTitleTextColor(color: Int) {
        titleView!!.setTextColor(color)
    }

    open fun recycle() {
        // Skips the call when the picker is absent or already reports isRecycled.
        if (null != colorPicker && !colorPicker!!.isRecycled) {
            colorPicker!!.recycle()
        }
    }

    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        // Rounds to the nearest pixel: at density 2.75, dpToPx(5) is 13.75 + 0.5 = 14.25,
        // truncated to 14.
        return (dp * scale + 0.5f).toInt()
    }

    interface OnColorSelectListener {
        fun onColorSelect(color: Int)
    }
}
