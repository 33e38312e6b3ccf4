/*
 * Takes a processed image file. It first re-enables erase confirm and closes the dialog, then
 * makes the decoded file the current image and resets the draw board.
 */
package com.gartadex.ps.ui.activitys

import android.graphics.BitmapFactory
import com.base.lib_base.tools.ToastUtils
import java.io.File

fun TextModifyActivity.showDownloadedImage(file: File?) {
    viewBinding!!.eraseConfirmClick.isClickable = true
    if (loadDialog != null) loadDialog!!.cancel()
    if (file != null && file!!.exists()) {
        val bitmap = BitmapFactory.decodeFile(file!!.absolutePath)
        // A file that exists but fails to decode also gets the failure toast and leaves the
        // previous image in place.
        if (bitmap == null) {
            ToastUtils.showToast(mContext, "处理失败...")
            return
        }
        imageBitmap = bitmap
        drawingImagePath = file!!.absolutePath
        viewBinding!!.imageView.setImageBitmap(bitmap)
        resetDrawBoard()
    } else {
        ToastUtils.showToast(mContext, "处理失败...")
    }
}
