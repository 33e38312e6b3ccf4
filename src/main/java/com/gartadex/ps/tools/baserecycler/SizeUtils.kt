package com.gartadex.ps.tools.baserecycler

import android.content.res.Resources

object SizeUtils {
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
