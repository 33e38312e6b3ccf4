package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.gartadex.ps.R
import com.gartadex.ps.net.AiServiceClient
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.DateUtils
import com.gartadex.ps.tools.FileUtils
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.MathUtils
import com.gartadex.ps.tools.ShareUtils
import com.gartadex.ps.tools.dialog.PopUpDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.net.URL
import kotlin.coroutines.cancellation.CancellationException

// What the photo tool screens share (text modify, clear mark, colour repair, super resolution,
// resolution, compression). Each is started with the picture's path in the "PATH" extra.

/** Half-transparent red: what the draw boards paint over the part the server is to erase. */
const val MASK_COLOR = 0x80FF0000.toInt()

/** The picture named by the "PATH" extra, or null after telling the user and closing the screen. */
fun LibBaseActivity.openPicture(): Bitmap? {
    val bitmap = intent.getStringExtra("PATH")?.let { BitmapFactory.decodeFile(it) }
    if (bitmap == null) {
        ToastUtils.showToast(mContext, getString(R.string.clipping_image_unavailable))
        finish()
    }
    return bitmap
}

fun LibBaseActivity.loadingDialog() = Dialog(this, R.style.DialogTheme).apply {
    setContentView(ProgressBar(context))
    setCancelable(false)
}

/** The bitmap as a PNG in the cache, for uploading. */
fun LibBaseActivity.cachePng(bitmap: Bitmap, name: String) =
    File(cacheDir, "$name.png").also { file -> file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }

/** Downloads the result picture the AI service answered with into the cache. */
suspend fun LibBaseActivity.download(url: String): File = withContext(Dispatchers.IO) {
    File(cacheDir, "ai_${System.nanoTime()}.png").also { file ->
        URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
    }
}

/**
 * One AI service call under the loading dialog: the result picture goes to done; a failure shows
 * its message and leaves the screen as it was.
 */
fun LibBaseActivity.runAi(call: suspend (AiServiceClient) -> String, done: (File, Bitmap) -> Unit) {
    val loading = loadingDialog().apply { show() }
    lifecycleScope.launch {
        try {
            val file = download(call(AiServiceClient(MathUtils.getBlueId(mContext))))
            done(file, BitmapFactory.decodeFile(file.path) ?: throw IOException(getString(R.string.ai_failed)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ToastUtils.showToast(mContext, e.message ?: getString(R.string.ai_failed))
        } finally {
            loading.dismiss()
        }
    }
}

/** Saves <outPutPath>/ps_<time>.png for a member (others go to the purchase screen): its path, or null. */
fun LibBaseActivity.savePicture(bitmap: Bitmap): String? {
    if (!JudgeUtils.exportPayJudge(mContext)) return null
    val name = "ps_" + DateUtils.formatTime(System.currentTimeMillis(), 13)
    if (FileUtils.savePhotoToSDCard(mContext, bitmap, Constants.outPutPath, name, "png")) return "${Constants.outPutPath}/$name.png"
    ToastUtils.showToast(mContext, getString(R.string.save_no))
    return null
}

/** popup_save: shares the file path() names to WeChat, Moments or QQ; remake closes the screen. */
fun LibBaseActivity.saveDialog(path: () -> String?): Dialog {
    val dialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_save, Gravity.BOTTOM)
    val share = { id: Int, packageName: String, label: String, activity: String ->
        dialog.findViewById<View>(id).setOnClickListener {
            path()?.let { ShareUtils.shareToApp(mContext, it, packageName, label, activity) }
        }
    }
    share(R.id.wxClick, "com.tencent.mm", "微信", "com.tencent.mm.ui.tools.ShareImgUI")
    share(R.id.pyqClick, "com.tencent.mm", "朋友圈", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
    share(R.id.qqClick, "com.tencent.mobileqq", "QQ", "com.tencent.mobileqq.activity.JumpActivity")
    dialog.findViewById<View>(R.id.reMakeClick).setOnClickListener { dialog.dismiss(); finish() }
    dialog.findViewById<View>(R.id.closeClick).setOnClickListener { dialog.cancel() }
    dialog.setCanceledOnTouchOutside(false)
    return dialog
}

/** The save dialog for a file just saved, with its preview. */
fun LibBaseActivity.showSaved(path: String) = saveDialog { path }.apply {
    findViewById<ImageView>(R.id.imageView).setImageBitmap(BitmapFactory.decodeFile(path))
    show()
}

/** Calls block with the bar's progress now and on every change. */
fun SeekBar.onProgress(block: (Int) -> Unit) {
    block(progress)
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = block(progress)
        override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
        override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
    })
}
