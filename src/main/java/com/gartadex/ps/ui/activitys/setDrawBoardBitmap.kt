/*
 * Shows the given bitmap, which may be null, on the draw board view alone.
 */
package com.gartadex.ps.ui.activitys

import android.graphics.Bitmap

fun TextModifyActivity.setDrawBoardBitmap(drawBoardBitmap: Bitmap?) {
    //设置绘图画板
    viewBinding!!.drawBoardView.setImageBitmap(drawBoardBitmap)
}
