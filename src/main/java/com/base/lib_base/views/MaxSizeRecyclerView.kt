/*
 * A RecyclerView with optional pixel caps on its measured height and width, read from the
 * maxHeight and maxWidth attributes; -1 means uncapped.
 */
package com.base.lib_base.views

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.base.lib_base.R

/**
 * Des: 设置最大高度
 */
open class MaxSizeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Changing a cap requests a layout, so the new limit takes effect at once.
     */
    var maxHeight: Int = -1
        set(maxHeight: Int) {
            field = maxHeight
            requestLayout()
        }

    var maxWidth: Int = -1
        set(maxWidth: Int) {
            field = maxWidth
            requestLayout()
        }

    init {
        val ta = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.MaxSizeRecyclerView, defStyleAttr, 0)
        maxHeight = ta.getDimension(R.styleable.MaxSizeRecyclerView_maxHeight, -1f).toInt()
        maxWidth = ta.getDimension(R.styleable.MaxSizeRecyclerView_maxWidth, -1f).toInt()
        ta.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // A cap of 0 or more replaces the parent's spec with AT_MOST that cap, so content can
        // shrink below it but never exceed it, even under an EXACTLY spec.
        val heightSpec = if (maxHeight > -1) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) else heightSpec
        val widthSpec = if (maxWidth > -1) MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST) else widthSpec

        super.onMeasure(widthSpec, heightSpec)
    }
}
