package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActVideoModelLayoutBinding
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.photovideo.PhotoMusicVideoExporter
import com.gartadex.ps.tools.photovideo.PhotoVideoMedia
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE
import java.io.File
import kotlinx.coroutines.launch

/**
 * A video template: plays its clip (assets/video_model/<name>.mp4); the chosen photos are made into
 * a slideshow over the clip's sound, as long as the clip, and saved to the gallery.
 */
class VideoModelActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActVideoModelLayoutBinding
    private lateinit var clip: File
    private var photos: List<String> = emptyList()
    private var loadDialog: ZLoadingDialog? = null

    override fun getLayoutId(): View {
        viewBinding = ActVideoModelLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        val name = intent.getStringExtra("NAME").orEmpty()
        clip = File(cacheDir, "$name.mp4")
        assets.open("video_model/$name.mp4").use { input -> clip.outputStream().use { input.copyTo(it) } }
        loadDialog = ZLoadingDialog(mContext).setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
            .setHintText(getString(R.string.photo_music_exporting)).setHintTextColor(Color.BLACK).setCanceledOnTouchOutside(false)
        viewBinding.videoView.setOnPreparedListener { it.isLooping = true }
        viewBinding.videoView.setVideoPath(clip.path)
        viewBinding.videoView.start()
        viewBinding.backClick.setOnClickListener { finish() }
        viewBinding.playButton.setOnClickListener {
            viewBinding.videoView.run { if (isPlaying) pause() else start() }
        }
        viewBinding.selButton.setOnClickListener {
            startActivityForResult(Intent(this, SelectPicActivity::class.java).putExtra("SIZE", PHOTO_COUNT), REQUEST_PHOTOS)
        }
        viewBinding.imgSave.setOnClickListener { export() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val chosen = data?.getSerializableExtra("REQUEST_DATA") as? List<String>
        if (requestCode == REQUEST_PHOTOS && resultCode == RESULT_OK && chosen != null) photos = chosen
    }

    private fun export() {
        if (photos.isEmpty()) {
            ToastUtils.showToast(mContext, getString(R.string.photo_music_photos_required))
            return
        }
        if (!JudgeUtils.exportPayJudge(mContext)) return
        loadDialog?.show()
        lifecycleScope.launch {
            val retriever = MediaMetadataRetriever()
            val durationMs = try {
                retriever.setDataSource(clip.path)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            } finally {
                retriever.release()
            }
            val output = PhotoMusicVideoExporter.compose(mContext, photos, clip.path, durationMs)
            val saved = output?.let { PhotoVideoMedia.saveVideo(mContext, it) }
            output?.delete()
            loadDialog?.dismiss()
            ToastUtils.showToast(mContext, getString(if (saved != null) R.string.photo_music_export_success else R.string.photo_music_export_failed))
        }
    }

    companion object {
        private const val PHOTO_COUNT = 3
        private const val REQUEST_PHOTOS = 9

        fun startActivity(context: Context, name: String) {
            context.startActivity(Intent(context, VideoModelActivity::class.java).putExtra("NAME", name))
        }
    }
}
