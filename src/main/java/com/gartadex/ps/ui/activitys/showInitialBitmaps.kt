/*
 * Puts imageBitmap in the preview and the given bitmap on the draw board.
 */
package com.gartadex.ps.ui.activitys

import android.graphics.Bitmap

fun TextModifyActivity.showInitialBitmaps(drawBoardBitmap: Bitmap?) {
    //设置图片预览
    viewBinding!!.imageView.setImageBitmap(imageBitmap)
    //设置绘图画板
    viewBinding!!.drawBoardView.setImageBitmap(drawBoardBitmap)
}
