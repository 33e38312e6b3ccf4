package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.VideoView
import androidx.lifecycle.lifecycleScope
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.gartadex.ps.R
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.photovideo.PhotoVideoMedia
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Plays the video a share link resolved to, looping, and saves it to the gallery. */
class VideoExtractPlayActivity : LibBaseActivity() {
    private var saving = false

    override fun getLayoutId(): View = layoutInflater.inflate(R.layout.act_video_extract_play_layout, null)

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        val url = intent.getStringExtra("URL").orEmpty()
        val videoView = findViewById<VideoView>(R.id.videoView)
        videoView.setOnPreparedListener { it.isLooping = true }
        videoView.setVideoURI(Uri.parse(url))
        videoView.start()
        findViewById<View>(R.id.backClick).setOnClickListener { finish() }
        findViewById<View>(R.id.saveClick).setOnClickListener { save(url) }
    }

    private fun save(url: String) {
        if (saving || !JudgeUtils.exportPayJudge(mContext)) return
        saving = true
        lifecycleScope.launch {
            val file = File(cacheDir, "video_extract_${System.nanoTime()}.mp4")
            val saved = try {
                withContext(Dispatchers.IO) {
                    URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    PhotoVideoMedia.saveVideo(mContext, file)
                }
            } catch (e: Exception) {
                null
            } finally {
                file.delete()
                saving = false
            }
            ToastUtils.showToast(mContext, getString(if (saved != null) R.string.video_extract_save_ok else R.string.video_extract_save_failed))
        }
    }

    companion object {
        fun startActivity(context: Context, url: String) {
            context.startActivity(Intent(context, VideoExtractPlayActivity::class.java).putExtra("URL", url))
        }
    }
}
