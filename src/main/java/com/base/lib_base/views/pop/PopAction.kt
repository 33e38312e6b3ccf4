/*
 * Holds the look of one pop-up item as plain mutable fields: text, an optional image, a divider
 * line, sizes, colours, padding, layout direction and gravity. Each field starts at a default
 * until set.
 */
package com.base.lib_base.views.pop

import android.graphics.Rect
import android.view.Gravity
import android.widget.LinearLayout

/** One item of a PopWindow; sizes are in dp, -1 wraps. */
class PopAction(var name: String?) {
    var width = -1
    var height = -1
    var divideLineSize = 0
    var divideLineLeftOrTop = 0
    var divideLineRightOrBottom = 0
    var divideLineHorizontalSpace = 0
    var imageTextMargin = 0
    var imageWH = 0
    var orientation = LinearLayout.HORIZONTAL
    var gravity = Gravity.CENTER
    var imageResource = 0
    var textColor = 0
    var textSize = 0
    var divideLineColor = 0
    var padding: Rect? = null
    var position = 0
}
