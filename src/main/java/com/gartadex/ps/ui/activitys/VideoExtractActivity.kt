/*
 * Takes pasted or typed share text, pulls a video link out of it and posts that link as a
 * multipart form to the download endpoint. If the server returns a download URL, it opens the
 * player screen with it. onBaseCreate builds the loading dialog, wires the three buttons and shows
 * a guide dialog until the user has confirmed it once, which is remembered through SPUtil. The
 * subscription of the latest request is kept so that onDestroy can drop it together with both
 * dialogs.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.apkfuns.logutils.LogUtils
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.SPUtil
import com.base.lib_base.tools.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.beans.VideoBean
import com.gartadex.ps.databinding.ActVideoExtractLayoutBinding
import com.gartadex.ps.net.ObserverResult
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.tools.ActivityManager
import com.gartadex.ps.tools.VideoUrlUtils
import com.gartadex.ps.tools.dialog.PopUpDialog
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

class VideoExtractActivity : LibBaseActivity() {
    companion object {
        /**
         * Preference name and key for the guide flag; only showGuideIfNeeded reads and writes
         * them.
         */
        private const val SP_NAME = "video_extract"
        private const val SP_KEY_GUIDE = "guide_shown"
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, VideoExtractActivity::class.java))
        }
    }

    private lateinit var viewBinding: ActVideoExtractLayoutBinding
    private var loadDialog: ZLoadingDialog? = null
    private var guideDialog: Dialog? = null
    /**
     * Set in onSubscribe and replaced by each new extraction, so onDestroy disposes only the most
     * recent request.
     */
    private var extractRequest: Disposable? = null

    override fun getLayoutId(): View {
        viewBinding = ActVideoExtractLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ActivityManager.addActivity(this)
        ImmersionBar.with(this).init()
        initDialog()
        initView()
        showGuideIfNeeded()
    }

    private fun initDialog() {
        loadDialog = ZLoadingDialog(mContext).also {
            it.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
            it.setLoadingColor(Color.BLACK)
            it.setHintText(getString(R.string.video_extract_loading))
            it.setHintTextColor(Color.BLACK)
            it.setCanceledOnTouchOutside(false)
        }
    }

    private fun initView() {
        viewBinding.backClick.setOnClickListener { finish() }
        viewBinding.pasteClick.setOnClickListener { pasteFromClipboard() }
        viewBinding.extractClick.setOnClickListener { extractVideo() }
    }

    private fun showGuideIfNeeded() {
        // A stored true returns at once; the false default makes a first launch show the guide.
        if (SPUtil.getBoolean(mContext, SP_NAME, SP_KEY_GUIDE, false)) return
        guideDialog = PopUpDialog.wrapWidthDialog(
            mContext,
            R.layout.popup_video_extract_guide,
            Gravity.CENTER
        )
        // Touches outside the guide are ignored, so the flag is saved only through the confirm
        // button below.
        guideDialog?.setCanceledOnTouchOutside(false)
        guideDialog?.findViewById<View>(R.id.confirmClick)?.setOnClickListener {
            SPUtil.save(mContext, SP_NAME, SP_KEY_GUIDE, true)
            guideDialog?.dismiss()
        }
        guideDialog?.show()
    }

    private fun pasteFromClipboard() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is used; a missing clip or text, or whitespace-only text,
        // becomes "" and shows the empty-clipboard toast.
        val text = clipboard.primaryClip?.getItemAt(0)?.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) {
            ToastUtils.showToast(mContext, getString(R.string.video_extract_clipboard_empty))
            return
        }
        viewBinding.urlEdit.setText(text)
        // Puts the cursor after the pasted text.
        viewBinding.urlEdit.setSelection(text.length)
    }

    private fun extractVideo() {
        val shareText = viewBinding.urlEdit.text.toString().trim()
        if (shareText.isEmpty()) {
            ToastUtils.showToast(mContext, getString(R.string.video_extract_url_empty))
            return
        }
        // Share text can carry words around the link; a null or blank result stops here, before
        // the dialog is shown or any request is made.
        val url = VideoUrlUtils.extractUrl(shareText)
        if (url.isNullOrBlank()) {
            ToastUtils.showToast(mContext, getString(R.string.video_extract_url_invalid))
            return
        }
        // Every callback path below cancels this dialog, so a finished request never leaves it on
        // screen.
        loadDialog?.show()
        // The extracted link is the only form field and is sent under the name "url".
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("url", url)
            .build()
        RequestClient.apiInstance
            .downloadVideo(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<VideoBean>() {
                override fun onSubscribe(d: Disposable) {
                    extractRequest = d
                }

                override fun onResult(result: VideoBean) {
                    loadDialog?.cancel()
                    val downloadUrl = result.data?.download_url
                    LogUtils.e("downloadUrl========$downloadUrl")
                    // Both checks must pass. A code of 1 with a blank download_url still shows a
                    // toast, with the server message or, if that is null, the generic failure
                    // text.
                    if (result.code == 1 && !downloadUrl.isNullOrBlank()) {
                        VideoExtractPlayActivity.startActivity(mContext, downloadUrl)
                    } else {
                        ToastUtils.showToast(mContext, result.message ?: getString(R.string.video_extract_failed))
                    }
                }

                // Transport or parsing errors give only the generic failure text, without detail.
                override fun onError(e: Throwable) {
                    loadDialog?.cancel()
                    ToastUtils.showToast(mContext, getString(R.string.video_extract_failed))
                }
            })
    }

    override fun onDestroy() {
        // Dialogs are closed, and a pending extraction dropped, before the window goes away so
        // none outlives the activity.
        guideDialog?.dismiss()
        loadDialog?.cancel()
        extractRequest?.dispose()
        super.onDestroy()
    }
}
