/*
 * Saves the current clipping result as a PNG on the IO dispatcher and then previews it in the save
 * dialog. It shows a toast instead when there is no bitmap, when saving reports failure or when an
 * exception is thrown.
 */
package com.gartadex.ps.ui.activitys

import android.graphics.BitmapFactory
import com.gartadex.ps.R
import com.luck.picture.lib.utils.ToastUtils
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.DateUtils
import com.gartadex.ps.tools.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ClippingActivity.saveClippedImage() {
    // When isColorImage is false, the image view's scratched bitmap is used; otherwise the output
    // layout is rendered to a bitmap.
    val bitmap = if (!isColorImage) viewBinding.imageView.getScratchedBitmap() else FileUtils.getViewBitmap(viewBinding.outPutLayout)
    if (bitmap == null) {
        ToastUtils.showToast(mContext, getString(R.string.save_no))
        return
    }
    val imageName = "ps_" + DateUtils.formatTime(System.currentTimeMillis(), 13)
    try {
        val saved = withContext(Dispatchers.IO) {
            FileUtils.savePhotoToSDCard(mContext, bitmap, Constants.outPutPath, imageName, "png")
        }
        if (saved) {
            // Rebuild the path from the same folder, name and png extension given to
            // savePhotoToSDCard, then decode the written file for the preview.
            savePath = Constants.outPutPath + "/" + imageName + ".png"
            saveImageView.setImageBitmap(BitmapFactory.decodeFile(savePath))
            saveDialog!!.show()
        } else {
            ToastUtils.showToast(mContext, getString(R.string.save_no))
        }
    } catch (throwable: Throwable) {
        val message = throwable.message ?: getString(R.string.save_no)
        ToastUtils.showToast(mContext, message)
    }
}
