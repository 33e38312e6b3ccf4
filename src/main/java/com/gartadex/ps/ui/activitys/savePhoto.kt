/*
 * Saves the bitmap as a PNG under Constants.outPutPath with the given name and returns FileUtils'
 * result.
 */
package com.gartadex.ps.ui.activitys

import android.graphics.Bitmap
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.FileUtils

fun TextModifyActivity.savePhoto(bitmap: Bitmap, fileName: String): Boolean {
    return FileUtils.savePhotoToSDCard(mContext,
            bitmap, Constants.outPutPath, fileName, "png")
}
