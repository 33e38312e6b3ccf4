/*
 * A LinearLayout whose touch interception is one flag, read from the intercepter XML attribute
 * (false if absent) and changeable at runtime; when true, children get no touch events.
 */
package com.base.lib_base.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import com.base.lib_base.R

class SelfFishLinearLayout : LinearLayout {
    var isIntercept = false
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs, 0)
    constructor(context: Context,attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SelfFishLinearLayout, defStyleAttr, 0)
        isIntercept =  array.getBoolean(R.styleable.SelfFishLinearLayout_intercepter,false)
        array.recycle()
    }

    /**
     * Returning true sends the gesture to this layout's own onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return isIntercept
    }


}
