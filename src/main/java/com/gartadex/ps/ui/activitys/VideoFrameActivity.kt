/*
 * Lets the user step through a video frame by frame and save one frame as a PNG image. On create
 * it reads the video duration, then starts an asynchronous FFmpeg job that writes frames into a
 * fresh cache directory. When the job finishes, the sorted file paths fill frameImageList, which
 * both the thumbnail adapter and a preview loader read. A single index, currentThumbIndex, keeps
 * the snapped thumbnail, the large preview, the time label, the counter and the step buttons in
 * step. Saving inserts the chosen frame into MediaStore and opens a share dialog, and onDestroy
 * either cancels a running extraction or deletes the frame directory.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.base.lib_base.LibBaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActVideoFrameLayoutBinding
import com.gartadex.ps.tools.DateUtils
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.ShareUtils
import com.gartadex.ps.tools.VideoFramePreviewLoader
import com.gartadex.ps.tools.dialog.PopUpDialog
import java.io.File
import java.util.Locale

class VideoFrameActivity : LibBaseActivity() {

    private lateinit var viewBinding: ActVideoFrameLayoutBinding
    private lateinit var saveImageView: ImageView

    private var saveDialog: Dialog? = null
    /**
     * Set only after a save succeeds. The dialog's share handlers read it with !!, which holds
     * because the dialog is shown only after this is assigned.
     */
    var savePath: String? = null

    private var videoPath = ""
    /**
     * Stays 0 when the metadata has no readable duration, and then every frame's timestamp is
     * capped to 00:00.0.
     */
    private var videoDurationMs = 0L
    /**
     * Index into frameImageList of the selected frame; it only means something while the list is
     * non-empty.
     */
    private var currentThumbIndex = 0

    /**
     * The same list object is passed to ThumbnailAdapter, so it is changed in place with clear and
     * addAll rather than replaced. The preview loader gets its own copy instead.
     */
    private val frameImageList = ArrayList<String>()
    /**
     * Width of one thumbnail, used to pad the strip so the first and last thumbnails can reach the
     * centre.
     */
    private val thumbWidthPx by lazy {
        resources.getDimensionPixelSize(R.dimen.video_frame_thumbnail_width)
    }
    /**
     * Kept as a field because the scroll listener asks it which view is currently snapped.
     */
    private val thumbnailSnapHelper = LinearSnapHelper()
    private var previewLoader: VideoFramePreviewLoader? = null

    /**
     * Non-null while an FFmpeg job runs. It blocks overlapping extractions and decides how
     * onDestroy cleans up.
     */
    private var extractionSession: FFmpegSession? = null
    /**
     * Directory of the latest extraction, deleted before the next run starts.
     */
    private var frameDirectory: File? = null

    companion object {
        fun startActivity(context: Context, videoPath: String) {
            context.startActivity(
                Intent(context, VideoFrameActivity::class.java).apply {
                    putExtra("PATH", videoPath)
                }
            )
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.video_frame_panel)
            .init()

        // An absent extra becomes an empty string rather than null.
        videoPath = intent.getStringExtra("PATH").orEmpty()
        initDialog()
        setupViews()

        // Returns false only when the retriever throws. A missing duration still passes, with a
        // duration of 0.
        if (!readVideoDuration()) {
            Toast.makeText(this, "无法读取视频，请重新选择", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        viewBinding.totalTime.text = getString(R.string.video_frame_duration, formatTime(videoDurationMs))
        extractFrames()
    }

    private fun initDialog() {
        saveDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_save, Gravity.BOTTOM)
        saveImageView = saveDialog!!.findViewById(R.id.imageView)
        saveDialog!!.findViewById<LinearLayout>(R.id.wxClick).setOnClickListener {
            ShareUtils.shareToApp(mContext, savePath!!, "com.tencent.mm", "微信", "com.tencent.mm.ui.tools.ShareImgUI")
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.pyqClick).setOnClickListener {
            ShareUtils.shareToApp(mContext, savePath!!, "com.tencent.mm", "朋友圈", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.qqClick).setOnClickListener {
            ShareUtils.shareToApp(mContext, savePath!!, "com.tencent.mobileqq", "QQ", "com.tencent.mobileqq.activity.JumpActivity")
        }
        saveDialog!!.findViewById<Button>(R.id.reMakeClick).setOnClickListener {
            saveDialog!!.dismiss()
            finish()
        }
        saveDialog!!.findViewById<ImageView>(R.id.closeClick).setOnClickListener {
            saveDialog!!.cancel()
        }
        // The dialog can then be closed only with the close button or the remake button.
        saveDialog!!.setCanceledOnTouchOutside(false)
    }

    private fun setupViews() {
        viewBinding.saveClick.setOnClickListener { saveCurrentFrame() }
        viewBinding.backClick.setOnClickListener { finish() }
        // selectFrame ignores out-of-range indices, so stepping past either end does nothing.
        viewBinding.previousFrameClick.setOnClickListener { selectFrame(currentThumbIndex - 1) }
        viewBinding.nextFrameClick.setOnClickListener { selectFrame(currentThumbIndex + 1) }
        viewBinding.retryClick.setOnClickListener { extractFrames() }
        setupThumbnailRecycler()
        // With the list still empty, this disables save and both step buttons until frames arrive.
        updateFrameControls()
    }

    private fun extractFrames() {
        // Pressing retry while a job is running does nothing.
        if (extractionSession != null) return

        viewBinding.previewState.visibility = View.VISIBLE
        viewBinding.frameLoading.visibility = View.VISIBLE
        viewBinding.frameStateText.setText(R.string.video_frame_loading)
        viewBinding.retryClick.visibility = View.GONE

        frameDirectory?.deleteRecursively()
        // The nanoTime suffix gives each run its own directory.
        val outputDir = File(cacheDir, "video_frames_${System.nanoTime()}").apply { mkdirs() }
        frameDirectory = outputDir
        // Frames are extracted at 10 fps, so each frame covers 100 ms
        val command = arrayOf(
            "-i", videoPath,
            "-vf", "fps=10,scale=720:-2",
            "-qscale:v", "3",
            "${outputDir.path}/frame_%08d.png"
        )
        // The file listing runs inside the completion callback, and every view and list change is
        // posted to the UI thread.
        extractionSession = FFmpegKit.executeWithArgumentsAsync(command) { session ->
            val extractedFrames = if (ReturnCode.isSuccess(session.returnCode)) {
                // The %08d zero padding makes name order match frame order. For example,
                // frame_00000009 sorts before frame_00000010, which would not hold without
                // padding. A failed or cancelled job yields an empty list, which leads to the
                // empty state with retry.
                outputDir.listFiles()
                    ?.filter { it.extension == "png" }
                    ?.sortedBy { it.name }
                    .orEmpty()
            } else {
                emptyList()
            }

            runOnUiThread {
                extractionSession = null
                // After onDestroy cancels the job, this branch deletes the output directory once
                // FFmpeg has stopped writing to it.
                if (isDestroyed || isFinishing) {
                    outputDir.deleteRecursively()
                    return@runOnUiThread
                }
                frameImageList.clear()
                frameImageList.addAll(extractedFrames.map { it.absolutePath })
                viewBinding.recyclerThumbnails.adapter?.notifyDataSetChanged()
                viewBinding.frameLoading.visibility = View.GONE
                if (frameImageList.isNotEmpty()) {
                    viewBinding.previewState.visibility = View.GONE
                    // Any earlier loader is closed before a new one takes over the preview view.
                    previewLoader?.close()
                    previewLoader = VideoFramePreviewLoader(
                        viewBinding.previewImageView,
                        frameImageList.toList(),
                        lifecycleScope
                    )
                    // The preview and time are set here directly because selectFrame(0) would not
                    // refresh them. updateSelectedFrame returns early when the index already
                    // equals the position, but selectFrame still scrolls the strip back to the
                    // start.
                    currentThumbIndex = 0
                    updatePreview()
                    updateTimeDisplay()
                    selectFrame(0)
                } else {
                    viewBinding.frameStateText.setText(R.string.video_frame_empty)
                    viewBinding.retryClick.visibility = View.VISIBLE
                }
                updateFrameControls()
            }
        }
    }

    private fun setupThumbnailRecycler() {
        val recyclerView = viewBinding.recyclerThumbnails
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = ThumbnailAdapter(frameImageList) { position -> selectFrame(position) }
        recyclerView.clipToPadding = false
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        thumbnailSnapHelper.attachToRecyclerView(recyclerView)

        // Padding is recalculated only when the width changes. For example, a width of 1080 with a
        // thumbnail width of 120 gives 480 on each side. An item scrolled to offset 0 then sits in
        // the centre, where the snap helper lands, and the re-scroll keeps the current thumbnail
        // there.
        recyclerView.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft) {
                val horizontalPadding = ((recyclerView.width - thumbWidthPx) / 2).coerceAtLeast(0)
                recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
                layoutManager.scrollToPositionWithOffset(currentThumbIndex, 0)
            }
        }

        // onScrolled fires repeatedly during a drag, so the preview follows the snapped thumbnail.
        // The equality check in updateSelectedFrame skips repeats of the same position.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val snapView = thumbnailSnapHelper.findSnapView(layoutManager) ?: return
                updateSelectedFrame(layoutManager.getPosition(snapView))
            }
        })
    }

    /**
     * stopScroll ends any fling first. The index is updated before the programmatic scroll, so the
     * onScrolled calls that scroll produces find the same index and return early.
     */
    internal fun selectFrame(position: Int) {
        if (position !in frameImageList.indices) return
        viewBinding.recyclerThumbnails.stopScroll()
        updateSelectedFrame(position)
        (viewBinding.recyclerThumbnails.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(position, 0)
    }

    /**
     * Every selection path (taps, step buttons and snapping) ends here, and it skips work when the
     * position is invalid or unchanged.
     */
    private fun updateSelectedFrame(position: Int) {
        if (position !in frameImageList.indices || currentThumbIndex == position) return
        currentThumbIndex = position
        updatePreview()
        updateTimeDisplay()
        updateFrameControls()
    }

    /**
     * For example, with 5 frames and index 4, next is disabled and previous is enabled.
     */
    private fun updateFrameControls() {
        val hasFrames = frameImageList.isNotEmpty()
        viewBinding.saveClick.setAvailable(hasFrames)
        viewBinding.previousFrameClick.setAvailable(hasFrames && currentThumbIndex > 0)
        viewBinding.nextFrameClick.setAvailable(hasFrames && currentThumbIndex < frameImageList.lastIndex)
        viewBinding.selectionIndicator.visibility = if (hasFrames) View.VISIBLE else View.INVISIBLE
    }

    private fun View.setAvailable(available: Boolean) {
        isEnabled = available
        alpha = if (available) 1F else 0.35F
    }

    private fun updatePreview() {
        if (frameImageList.isEmpty()) return
        previewLoader?.show(currentThumbIndex)
    }

    private fun saveCurrentFrame() {
        if (frameImageList.isEmpty()) return
        if (!JudgeUtils.exportPayJudge(mContext)) return

        // Decodes the extracted 720-pixel-wide PNG itself, not the preview. A failed decode
        // returns silently.
        val bitmap = BitmapFactory.decodeFile(frameImageList[currentThumbIndex]) ?: return
        val fileName = "ps_${DateUtils.formatTime(System.currentTimeMillis(), 13)}.png"

        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // The image is stored under DCIM/ps in shared storage.
            put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/ps")
        }

        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        if (uri == null) {
            Toast.makeText(this, "保存失败：无法创建文件", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            contentResolver.openOutputStream(uri)?.use { outputStream ->
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    contentResolver.update(
                        uri,
                        ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) },
                        null,
                        null
                    )
                    // A file path is needed here because the share helper and the dialog preview
                    // both take a path, not a Uri.
                    val filePath = getRealPathFromUri(uri)
                    if (filePath != null) {
                        savePath = filePath
                        saveImageView.setImageBitmap(BitmapFactory.decodeFile(filePath))
                        saveDialog!!.show()
                    } else {
                        Toast.makeText(this, "获取路径失败", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "保存失败：图片压缩失败", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "保存失败：${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads the DATA column. Returns null when there is no row, when the column is empty or null,
     * or when any exception occurs.
     */
    private fun getRealPathFromUri(uri: Uri): String? {
        return try {
            contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        cursor.getString(pathIndex).takeIf { !it.isNullOrEmpty() }
                    } else {
                        null
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun readVideoDuration(): Boolean {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)
            videoDurationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            videoDurationMs = 0L
            return false
        } finally {
            // Runs on both the success path and the failure path, so the retriever is always
            // released.
            retriever.release()
        }
        return true
    }

    private fun updateTimeDisplay() {
        // Each index is 100 ms into the video. For example, index 25 gives 2500 ms, shown as
        // 00:02.5, and the counter shows 26 of the total. The cap keeps late frames from showing
        // more than the total duration.
        val timestampMs = (currentThumbIndex * 100L).coerceAtMost(videoDurationMs)
        viewBinding.timeDisplay.text = formatTime(timestampMs)
        viewBinding.frameCounter.text = getString(R.string.video_frame_counter, currentThumbIndex + 1, frameImageList.size)
    }

    /**
     * For example, 75,340 ms gives 75 s, so 01:15, with tenths 3, giving 01:15.3. Minutes never
     * roll into hours, so 3,700,000 ms shows as 61:40.0. Locale.ROOT keeps the digits in ASCII.
     */
    private fun formatTime(ms: Long): String {
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val tenths = (ms % 1000) / 100
        return String.format(Locale.ROOT, "%02d:%02d.%d", minutes, seconds, tenths)
    }

    override fun onDestroy() {
        previewLoader?.close()
        previewLoader = null
        saveDialog?.dismiss()
        // When a job is still running it is only cancelled here. Its callback deletes the
        // directory, because by then isDestroyed or isFinishing is true. Otherwise the directory
        // is deleted here directly.
        val session = extractionSession
        if (session != null) {
            FFmpegKit.cancel(session.sessionId)
        } else {
            frameDirectory?.deleteRecursively()
        }
        super.onDestroy()
    }

    override fun getLayoutId(): View {
        // viewBinding is assigned here, so this must run before anything in onBaseCreate uses it.
        viewBinding = ActVideoFrameLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }
}
