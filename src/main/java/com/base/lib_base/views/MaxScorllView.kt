/*
 * A NestedScrollView whose measured height and width can be capped through the maxH and maxW
 * attributes or the setters, with -1 meaning no cap.
 */
package com.base.lib_base.views

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

import com.base.lib_base.R

/**
 * Des: 设置最大高度
 */
open class MaxScorllView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : NestedScrollView(context, attrs, defStyleAttr) {

    private var maxHeight = -1
    private var maxWidth = -1

    init {
        val ta = context.theme.obtainStyledAttributes(
                attrs, R.styleable.MaxScorllView, defStyleAttr, 0)
        // getDimension returns pixels, truncated here to an int; an absent attribute keeps -1.
        this.maxHeight = ta.getDimension(R.styleable.MaxScorllView_maxH, -1f).toInt()
        this.maxWidth = ta.getDimension(R.styleable.MaxScorllView_maxW, -1f).toInt()
        ta.recycle()
    }

    /**
     * Neither setter requests a layout, so a new cap applies only on the next measure pass.
     */
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }

    fun setMaxWidth(maxWidth: Int) {
        this.maxWidth = maxWidth
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        var widthMeasureSpec = widthMeasureSpec
        if (maxHeight > -1) {
            // The parent's spec is replaced outright: a cap of 300 px under an EXACTLY 500 spec
            // lets the view take at most 300 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        if (maxWidth > -1) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
