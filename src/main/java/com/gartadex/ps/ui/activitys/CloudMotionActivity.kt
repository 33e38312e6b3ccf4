/*
 * Lets the user mark motion paths, anchors and frozen areas on a chosen image, preview the loop,
 * render it to a video file, then save it to the gallery or share it. An image path from the
 * intent or the picker is decoded off the main thread and handed to `motionView`. `generateVideo`
 * snapshots the view's paths, anchors and mask, builds the video on `Dispatchers.IO` and keeps the
 * result in `exportFile`. `saveVideo` and `shareVideo` then work from that file. `busyJob` is the
 * one in-flight coroutine that each launcher checks first, and `clearExport` deletes `exportFile`
 * whenever an edit or setting makes it stale.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActCloudMotionLayoutBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.gartadex.ps.tools.ActivityManager
import com.gartadex.ps.tools.GlideEngine
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.cloudmotion.CloudMotionExporter
import com.gartadex.ps.tools.cloudmotion.CloudMotionTool
import com.gartadex.ps.tools.dialog.PopUpDialog
import com.gartadex.ps.view.CloudMotionView
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE
import java.io.File
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class CloudMotionActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActCloudMotionLayoutBinding
    /**
     * Source image path; it is reassigned only after a load succeeds, so a failed reselect leaves
     * the previous image in use for generation.
     */
    private var imagePath = ""
    /**
     * Reference to the bitmap currently shown by the view; dropped in `onDestroy` after the view
     * is released.
     */
    private var displayBitmap: Bitmap? = null
    /**
     * Most recently generated video. Null means nothing is generated, which makes the header
     * export button generate first and makes save and share refuse.
     */
    private var exportFile: File? = null
    /**
     * Loop length in seconds passed to generation; `setDuration` also pushes it to the view for
     * the preview.
     */
    private var loopSeconds = 5
    /**
     * Requested encode rate; after a generation it is overwritten by the rate the generator
     * reports back.
     */
    private var fps = 30
    /**
     * The single running load, generate, save or share coroutine; every launcher returns early
     * while it is active, so these never overlap.
     */
    private var busyJob: Job? = null
    private var backDialog: Dialog? = null
    /**
     * Output size reported by the generator, used only in the status text.
     */
    private var exportWidth = 0
    private var exportHeight = 0
    internal var loadDialog: ZLoadingDialog? = null

    /**
     * `viewBinding` is lateinit and is first assigned here; every other method reads it.
     */
    override fun getLayoutId(): View {
        viewBinding = ActCloudMotionLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    /**
     * `initDialogs` must run before `loadImage`, which sets hint text on `loadDialog` and shows
     * it. The motion view listener is installed before any image arrives, so the first edit
     * already clears stale exports.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ActivityManager.addActivity(this)
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.black)
            .init()

        // A missing extra becomes an empty string, which `loadImage` ignores, leaving the view
        // without an image.
        imagePath = intent.getStringExtra("PATH").orEmpty()
        initDialogs()
        setupTools()
        setupControls()

        loadImage(imagePath)
    }

    private fun initDialogs() {
        loadDialog = ZLoadingDialog(mContext).apply {
            setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
            setLoadingColor(ContextCompat.getColor(mContext, R.color.blue))
            setHintText(getString(R.string.cloud_motion_loading))
            setHintTextColor(Color.BLACK)
            setCanceledOnTouchOutside(false)
        }
        // Exit confirmation: the confirm button finishes the activity, the other only closes the
        // dialog.
        backDialog = PopUpDialog.wrapWidthDialog(mContext, R.layout.popup_back_hint, Gravity.CENTER).apply {
            setCanceledOnTouchOutside(false)
            findViewById<TextView>(R.id.affClick).setOnClickListener { finish() }
            findViewById<TextView>(R.id.canClick).setOnClickListener { cancel() }
        }
        // The on-screen back button and the hardware back key in `onKeyDown` both route to the
        // same confirmation instead of leaving directly.
        viewBinding.backClick.setOnClickListener { backDialog?.show() }
        viewBinding.reselectClick.setOnClickListener { selectImage() }
    }

    /**
     * Cancelling the loading dialog cancels whatever job is running; touches outside cannot cancel
     * it because of the setting in `initDialogs`.
     */
    private fun showLoading() {
        loadDialog?.create()?.apply {
            setOnCancelListener { busyJob?.cancel() }
        }?.show()
    }

    /**
     * Wires the four tool buttons and the undo and reset actions to `motionView`, and starts with
     * the trajectory tool selected.
     */
    private fun setupTools() {
        viewBinding.toolTrajectory.setOnClickListener { selectTool(CloudMotionTool.TRAJECTORY) }
        viewBinding.toolAnchor.setOnClickListener { selectTool(CloudMotionTool.ANCHOR) }
        viewBinding.toolFreeze.setOnClickListener { selectTool(CloudMotionTool.FREEZE) }
        viewBinding.toolUnfreeze.setOnClickListener { selectTool(CloudMotionTool.UNFREEZE) }

        viewBinding.motionView.listener = object : CloudMotionView.Listener {
            // Any drawing edit invalidates the rendered video, so a stale file is never offered
            // for saving.
            override fun onEdited() {
                clearExport()
            }

            override fun onCanUndoChanged(canUndo: Boolean) {
                viewBinding.undoClick.alpha = if (canUndo) 1f else 0.4f
            }
        }
        // Starts dimmed because nothing can be undone until the view reports otherwise.
        viewBinding.undoClick.alpha = 0.4f
        viewBinding.undoClick.setOnClickListener { viewBinding.motionView.undo() }
        viewBinding.resetClick.setOnClickListener { viewBinding.motionView.resetAll() }
        selectTool(CloudMotionTool.TRAJECTORY)
    }

    private fun setupControls() {
        viewBinding.brushSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Values below 8 are raised to 8. The number is in dp and is scaled by screen
                // density, e.g. progress 10 at density 3.0 gives a 30 px brush.
                val value = progress.coerceAtLeast(8)
                viewBinding.brushValueTv.text = value.toString()
                viewBinding.motionView.brushSizePx = value * resources.displayMetrics.density
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })

        viewBinding.amplitudeSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Amplitude is floored at 20%. The export is cleared only for user drags, so
                // setting the progress from code keeps an existing video.
                val value = progress.coerceAtLeast(20)
                viewBinding.amplitudeValueTv.text = "$value%"
                viewBinding.motionView.amplitudePercent = value
                if (fromUser) clearExport()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })

        viewBinding.duration3.setOnClickListener { setDuration(3) }
        viewBinding.duration5.setOnClickListener { setDuration(5) }
        viewBinding.duration15.setOnClickListener { setDuration(15) }
        viewBinding.fps30.setOnClickListener { setFps(30) }
        viewBinding.fps60.setOnClickListener { setFps(60) }
        viewBinding.previewClick.setOnClickListener { togglePreview() }
        viewBinding.generateClick.setOnClickListener { generateVideo() }
        // With no video yet, this generates and saves in one job; otherwise it saves the existing
        // file. The payment check runs before either path.
        viewBinding.headerExportClick.setOnClickListener {
            if (busyJob?.isActive == true || !JudgeUtils.exportPayJudge(mContext)) return@setOnClickListener
            if (exportFile == null) generateVideo(saveAfter = true) else saveVideo()
        }
        viewBinding.saveClick.setOnClickListener { saveVideo() }
        viewBinding.shareClick.setOnClickListener { shareVideo() }
    }

    /**
     * Points the view at the chosen tool, restyles all four buttons so exactly one looks selected,
     * and shows the brush size row only for the freeze and unfreeze tools.
     */
    private fun selectTool(selected: CloudMotionTool) {
        viewBinding.motionView.tool = selected
        val selectedColor = ContextCompat.getColor(this, R.color.blue)
        val normalColor = Color.parseColor("#A0A9B9")
        bindTool(viewBinding.toolTrajectory, viewBinding.toolTrajectoryIcon, viewBinding.toolTrajectoryText, selected == CloudMotionTool.TRAJECTORY, selectedColor, normalColor)
        bindTool(viewBinding.toolAnchor, viewBinding.toolAnchorIcon, viewBinding.toolAnchorText, selected == CloudMotionTool.ANCHOR, selectedColor, normalColor)
        bindTool(viewBinding.toolFreeze, viewBinding.toolFreezeIcon, viewBinding.toolFreezeText, selected == CloudMotionTool.FREEZE, selectedColor, normalColor)
        bindTool(viewBinding.toolUnfreeze, viewBinding.toolUnfreezeIcon, viewBinding.toolUnfreezeText, selected == CloudMotionTool.UNFREEZE, selectedColor, normalColor)
        viewBinding.brushRow.visibility = if (selected == CloudMotionTool.FREEZE || selected == CloudMotionTool.UNFREEZE) {
            View.VISIBLE
        } else {
            View.GONE
        }
        viewBinding.motionView.overlayHint =
            when (selected) {
                CloudMotionTool.TRAJECTORY -> getString(R.string.cloud_motion_hint_trajectory)
                CloudMotionTool.ANCHOR -> getString(R.string.cloud_motion_hint_anchor)
                CloudMotionTool.FREEZE -> getString(R.string.cloud_motion_hint_freeze)
                CloudMotionTool.UNFREEZE -> getString(R.string.cloud_motion_hint_unfreeze)
            }
        // Redraw so the new overlay hint appears immediately.
        viewBinding.motionView.invalidate()
    }

    private fun bindTool(
        layout: View,
        icon: android.widget.ImageView,
        label: TextView,
        selected: Boolean,
        selectedColor: Int,
        normalColor: Int,
    ) {
        // A background resource of 0 removes the highlight from unselected tools.
        layout.setBackgroundResource(if (selected) R.drawable.cm_tool_selected else 0)
        icon.imageTintList = ColorStateList.valueOf(if (selected) selectedColor else normalColor)
        label.setTextColor(if (selected) selectedColor else normalColor)
    }

    /**
     * Stores the loop length for generation and gives it to the view for preview, then drops any
     * export made with the old length.
     */
    private fun setDuration(seconds: Int) {
        loopSeconds = seconds
        viewBinding.motionView.loopSeconds = seconds
        styleChip(viewBinding.duration3, seconds == 3)
        styleChip(viewBinding.duration5, seconds == 5)
        styleChip(viewBinding.duration15, seconds == 15)
        clearExport()
    }

    /**
     * The rate is not sent to the view; it only affects encoding, but it still makes the current
     * export stale.
     */
    private fun setFps(value: Int) {
        fps = value
        styleChip(viewBinding.fps30, value == 30)
        styleChip(viewBinding.fps60, value == 60)
        clearExport()
    }

    private fun styleChip(view: TextView, selected: Boolean) {
        view.setBackgroundResource(if (selected) R.drawable.cm_chip_selected else R.drawable.cm_chip_normal)
        view.setTextColor(Color.WHITE)
    }

    /**
     * Toggles the in-view loop preview; starting it requires at least one trajectory, otherwise a
     * toast explains why.
     */
    private fun togglePreview() {
        if (viewBinding.motionView.isPreviewing) {
            stopPreview()
            return
        }
        if (!viewBinding.motionView.hasTrajectories()) {
            ToastUtils.showToast(mContext, getString(R.string.cloud_motion_need_path))
            return
        }
        viewBinding.motionView.isPreviewing = true
        viewBinding.previewClick.text = getString(R.string.cloud_motion_stop_preview)
    }

    private fun stopPreview() {
        viewBinding.motionView.isPreviewing = false
        viewBinding.previewClick.text = getString(R.string.cloud_motion_loop_preview)
    }

    /**
     * Renders the current edits to a video. `saveAfter` chains a gallery save into the same job
     * and the same loading dialog.
     */
    private fun generateVideo(saveAfter: Boolean = false) {
        if (busyJob?.isActive == true) return
        if (!viewBinding.motionView.hasTrajectories()) {
            ToastUtils.showToast(mContext, getString(R.string.cloud_motion_need_path))
            return
        }
        // A blank source path aborts silently, without a toast.
        val sourcePath = imagePath.takeIf { it.isNotBlank() } ?: return
        stopPreview()
        // View state is copied on the main thread before switching to IO, so edits made during
        // generation cannot change what is rendered.
        val paths = viewBinding.motionView.snapshotPaths()
        val anchors = viewBinding.motionView.snapshotAnchors()
        val mask = viewBinding.motionView.snapshotMask()
        val amplitude = viewBinding.motionView.amplitudePercent
        val seconds = loopSeconds
        // The selected rate goes in through a mutable holder. The rate actually used comes back as
        // `result.second`, and the chips are restyled to match, so if 60 was chosen and 30 is
        // reported, the 30 chip becomes selected.
        val encodeFps = Ref.IntRef().apply { element = fps }
        loadDialog?.setHintText(getString(R.string.cloud_motion_generating))
        showLoading()
        busyJob = lifecycleScope.launch {
            // file written by the exporter; removed afterwards unless it became the export
            val generated = Ref.ObjectRef<File?>()
            try {
                val result = withContext(Dispatchers.IO) {
                    // A null mask short-circuits the block to null, which is handled like any
                    // other failed generation.
                    generateVideoResult(sourcePath, paths, anchors, mask ?: return@withContext null, amplitude, seconds, encodeFps, generated)
                }
                val file = result?.first
                if (result == null || file == null) {
                    ToastUtils.showToast(mContext, getString(R.string.cloud_motion_generate_failed))
                    return@launch
                }
                // The previous video file is deleted before the new one replaces it, so at most
                // one export file is kept.
                exportFile?.delete()
                exportFile = file
                fps = result.second
                exportWidth = result.third.first
                exportHeight = result.third.second
                styleChip(viewBinding.fps30, fps == 30)
                styleChip(viewBinding.fps60, fps == 60)
                showExportActions(true)
                viewBinding.statusTv.visibility = View.VISIBLE
                viewBinding.statusTv.text = getString(
                    R.string.cloud_motion_generated,
                    exportWidth,
                    exportHeight,
                    seconds,
                    fps,
                )
                if (saveAfter) {
                    loadDialog?.setHintText(getString(R.string.cloud_motion_saving))
                    val saved = CloudMotionExporter.saveVideoToGallery(mContext, file)
                    ToastUtils.showToast(mContext, getString(if (saved) R.string.cloud_motion_save_ok else R.string.cloud_motion_save_failed))
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.cloud_motion_generate_ok))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                ToastUtils.showToast(mContext, getString(R.string.cloud_motion_generate_failed))
            } finally {
                // The mask snapshot is recycled on success, failure and cancellation alike.
                mask?.recycle()
                // Reference comparison: the generated file survives only if it became
                // `exportFile`; after a failure or cancellation it is deleted.
                if (generated.element !== exportFile) generated.element?.delete()
                loadDialog?.dismiss()
            }
        }
    }

    /**
     * Copies the existing export to the gallery behind the loading dialog; it refuses when the
     * file is missing or was deleted.
     */
    private fun saveVideo() {
        if (busyJob?.isActive == true || !JudgeUtils.exportPayJudge(mContext)) return
        val file = exportFile
        if (file == null || !file.exists()) {
            ToastUtils.showToast(mContext, getString(R.string.cloud_motion_generate_first))
            return
        }
        loadDialog?.setHintText(getString(R.string.cloud_motion_saving))
        showLoading()
        busyJob = lifecycleScope.launch {
            try {
                val ok = CloudMotionExporter.saveVideoToGallery(mContext, file)
                ToastUtils.showToast(mContext, getString(if (ok) R.string.cloud_motion_save_ok else R.string.cloud_motion_save_failed))
            } finally {
                loadDialog?.dismiss()
            }
        }
    }

    /**
     * Shares the export through a chooser; unlike save, it shows no loading dialog while copying.
     */
    private fun shareVideo() {
        if (busyJob?.isActive == true || !JudgeUtils.exportPayJudge(mContext)) return
        val file = exportFile
        if (file == null || !file.exists()) {
            ToastUtils.showToast(mContext, getString(R.string.cloud_motion_generate_first))
            return
        }
        // 分享需要可公开访问的 URI：先拷贝到应用 cache 下的共享目录，再走 ACTION_SEND。
        busyJob = lifecycleScope.launch {
            try {
                val shareFile = withContext(Dispatchers.IO) {
                    val shareDir = File(cacheDir, "cloudmotion_share").apply { mkdirs() }
                    val out = File(shareDir, file.name)
                    // An existing copy with the same name and byte length is reused instead of
                    // being copied again.
                    if (!out.exists() || out.length() != file.length()) {
                        file.inputStream().use { input -> out.outputStream().use { input.copyTo(it) } }
                    }
                    out
                }
                // The authority must match a FileProvider declared for this package, or
                // `getUriForFile` throws, which lands in the failure toast.
                val uri = FileProvider.getUriForFile(this@CloudMotionActivity, "$packageName.provider", shareFile)
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "video/mp4"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Receiving apps get temporary read access to the content URI only through
                    // this flag.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                startActivity(Intent.createChooser(intent, getString(R.string.cloud_motion_share)))
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                ToastUtils.showToast(mContext, getString(R.string.cloud_motion_save_failed))
            }
        }
    }

    /**
     * Deletes the current video and returns the UI to the generate-only state; called after edits,
     * duration, rate or amplitude changes, and new images.
     */
    private fun clearExport() {
        exportFile?.delete()
        exportFile = null
        showExportActions(false)
        viewBinding.statusTv.visibility = View.GONE
    }

    /**
     * The generate button and the save/share row are mutually exclusive.
     */
    private fun showExportActions(exported: Boolean) {
        viewBinding.generateClick.visibility = if (exported) View.GONE else View.VISIBLE
        viewBinding.exportActions.visibility = if (exported) View.VISIBLE else View.GONE
    }

    /**
     * Decodes an image off the main thread and installs it in the view. It is ignored for a blank
     * path or while another job runs, so a picker result during generation is dropped.
     */
    private fun loadImage(path: String) {
        if (path.isBlank() || busyJob?.isActive == true) return
        loadDialog?.setHintText(getString(R.string.cloud_motion_loading))
        showLoading()
        busyJob = lifecycleScope.launch {
            try {
                // first: bitmap kept for display, second: its freeze mask, recycled once the view copied it
                val result = withContext(Dispatchers.IO) { loadImagePair(path) }
                // The dialog is dismissed before the UI update as well as in `finally`; the second
                // dismiss is harmless.
                loadDialog?.dismiss()
                if (result == null) {
                    ToastUtils.showToast(mContext, getString(R.string.cloud_motion_load_failed))
                    return@launch
                }
                // The new path is committed only after a successful decode.
                imagePath = path
                displayBitmap = result.first
                viewBinding.motionView.setImage(result.first, result.second)
                result.second.recycle()
                // The old export and any running preview belong to the previous image, so both are
                // reset.
                clearExport()
                stopPreview()
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                ToastUtils.showToast(mContext, getString(R.string.cloud_motion_load_failed))
            } finally {
                loadDialog?.dismiss()
            }
        }
    }

    /**
     * Opens a single-image picker without a camera entry; the chosen image's real path is
     * preferred, with the available path as fallback.
     */
    private fun selectImage() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDisplayCamera(false)
            .isSelectZoomAnim(true)
            .isDirectReturnSingle(true)
            .isEmptyResultReturn(false)
            .setImageSpanCount(4)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    result.firstOrNull()?.let { media ->
                        loadImage(media.realPath?.takeIf { it.isNotBlank() } ?: media.availablePath)
                    }
                }

                override fun onCancel() = Unit
            })
    }

    /**
     * Back shows the exit confirmation and consumes the key; other keys keep default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog?.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The preview animation is stopped whenever the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        stopPreview()
    }

    /**
     * The export file is captured before cleanup. If the cancelled job has not finished yet,
     * deletion waits for its completion, so the file is not removed while that job is still
     * unwinding with it.
     */
    override fun onDestroy() {
        busyJob?.cancel()
        viewBinding.motionView.release()
        displayBitmap = null
        val pendingExport = exportFile
        val job = busyJob
        if (job != null && !job.isCompleted) {
            job.invokeOnCompletion { pendingExport?.delete() }
        } else {
            pendingExport?.delete()
        }
        loadDialog?.dismiss()
        backDialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        /**
         * The path travels under the `PATH` key read in `onBaseCreate`; a null path ends up as an
         * empty `imagePath`.
         */
        fun startActivity(context: Context, path: String?) {
            val intent = Intent(context, CloudMotionActivity::class.java).apply {
                putExtra("PATH", path)
            }
            context.startActivity(intent)
        }
    }
}
