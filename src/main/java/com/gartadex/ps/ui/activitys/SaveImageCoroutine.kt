/*
 * Saves the edited picture of a TextModifyActivity as a PNG and reports the result in that
 * activity's UI. saveImage picks the bitmap on the calling context, writes it through the
 * activity's savePhoto on the IO dispatcher, then dismisses the loading dialog and shows either
 * the saved preview and dialog or a failure toast.
 */
package com.gartadex.ps.ui.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.base.lib_base.tools.ToastUtils
import com.gartadex.ps.R
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.DateUtils
import com.gartadex.ps.tools.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveImageCoroutine(
    private val hasStickers: Boolean,
    private val activity: TextModifyActivity
) {
    suspend fun saveImage() {
        // With stickers, the container view is rendered to a bitmap so the overlays are included;
        // otherwise only the plain image bitmap is saved.
        val saveBitmap = if (hasStickers) {
            FileUtils.getViewBitmap(activity.viewBinding.imageContainer)
        } else {
            activity.imageBitmap
        }
        if (saveBitmap == null) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                activity.showSaveNoToast()
            }
            return
        }
        val fileName = "ps_" + DateUtils.formatTime(System.currentTimeMillis(), 13)
        val saveResult = withContext(Dispatchers.IO) {
            activity.savePhoto(saveBitmap, fileName)
        }
        // Cancelled before the branch, so the loading dialog closes on both success and failure.
        activity.loadDialog?.cancel()
        if (saveResult) {
            // Rebuilt from the same fileName given to savePhoto, with ".png" added.
            activity.savePath = Constants.outPutPath + "/" + fileName + ".png"
            activity.saveImageView.setImageBitmap(saveBitmap)
            val file = File(activity.savePath!!)
            // The scan broadcast lets the media store index the new file.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            activity.sendBroadcast(intent)
            activity.saveDialog?.show()
        } else {
            ToastUtils.showToast(activity.mContext, activity.getString(R.string.save_no))
        }
    }
}
