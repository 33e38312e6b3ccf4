/*
 * Lets the user pick up to 15 photos and one audio track, then turns them into a video that is
 * saved to media storage. Photos come from PictureSelector into photoPaths, and PhotoThumbAdapter
 * mirrors that list through refreshPhotoUi. The audio comes through a GetContent launcher. It is
 * copied into the cache dir and its duration is read before musicPath, musicName and
 * musicDurationMs are replaced. startExport snapshots the photos and duration and runs
 * PhotoMusicVideoExporter.compose and then PhotoVideoMedia.saveVideo in a lifecycleScope
 * coroutine. musicJob and exportJob each refuse to start while the other is active, and one shared
 * loading dialog cancels both when it is cancelled.
 */
package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActPhotoMusicVideoLayoutBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.gartadex.ps.tools.ActivityManager
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.GlideEngine
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.PermissionUtils
import com.gartadex.ps.tools.photovideo.PhotoMusicVideoExporter
import com.gartadex.ps.tools.photovideo.PhotoVideoMedia
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 照片 + 音乐 导出视频。
 */
class PhotoMusicVideoActivity : LibBaseActivity() {

    companion object {
        /**
         * Cap on photoPaths. selectPhotos limits the picker to the remaining slots and also trims
         * any overflow back to this count.
         */
        private const val MAX_PHOTOS = 15

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PhotoMusicVideoActivity::class.java))
        }
    }

    private lateinit var viewBinding: ActPhotoMusicVideoLayoutBinding
    /**
     * Ordered local paths with no duplicates. This order is the order shown in the grid and the
     * order handed to the exporter.
     */
    private val photoPaths = ArrayList<String>()
    /**
     * The callback receives an adapter position. The bounds check skips a stale position, for
     * example a tap that arrives after the list has already shrunk.
     */
    private val photoAdapter = PhotoThumbAdapter { index ->
        if (index in photoPaths.indices) {
            photoPaths.removeAt(index)
            refreshPhotoUi()
        }
    }

    /**
     * Points to a cached copy owned by this activity. The copy is deleted when a new import
     * replaces it or when the activity is destroyed.
     */
    private var musicPath: String? = null
    private var musicName: String? = null
    /**
     * A value of 0 means there is no usable audio, and startExport refuses to run.
     */
    private var musicDurationMs: Long = 0L
    private var loadDialog: ZLoadingDialog? = null
    /**
     * These jobs are kept so that an import and an export never overlap, and so the dialog or
     * onDestroy can cancel them.
     */
    private var exportJob: Job? = null
    private var musicJob: Job? = null

    override fun getLayoutId(): View {
        viewBinding = ActPhotoMusicVideoLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ActivityManager.addActivity(this)
        ImmersionBar.with(this).statusBarDarkFont(false).navigationBarColor(R.color.black).init()
        initDialog()
        initView()
    }

    private fun initDialog() {
        // A single dialog is reused for both audio import and export. Each caller sets the hint
        // text before calling showLoading.
        loadDialog = ZLoadingDialog(mContext).apply {
            setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
            setLoadingColor(ContextCompat.getColor(mContext, R.color.blue))
            setHintText(getString(R.string.photo_music_exporting))
            setHintTextColor(Color.BLACK)
            setCanceledOnTouchOutside(false)
        }
    }

    private fun showLoading() {
        // Cancelling the dialog cancels both jobs. Calling cancel on a job that is null or already
        // finished does nothing.
        loadDialog?.create()?.apply {
            setOnCancelListener {
                exportJob?.cancel()
                musicJob?.cancel()
            }
        }?.show()
    }

    private fun initView() {
        viewBinding.backClick.setOnClickListener { finish() }
        viewBinding.addPhotoClick.setOnClickListener { selectPhotos() }
        viewBinding.selectMusicClick.setOnClickListener { selectMusic() }
        viewBinding.exportClick.setOnClickListener { startExport() }

        // Thumbnails are shown in a three-column grid.
        viewBinding.photoRecycler.layoutManager = GridLayoutManager(mContext, 3)
        viewBinding.photoRecycler.adapter = photoAdapter
        // photoPaths starts empty, so this first call shows the empty-state text and hides the
        // grid.
        refreshPhotoUi()
    }

    private fun selectPhotos() {
        // This check runs before the permission request, so a full list never opens the picker.
        if (photoPaths.size >= MAX_PHOTOS) {
            ToastUtils.showToast(mContext, getString(R.string.photo_music_max_photos))
            return
        }
        // When this check returns false, the picker does not open on this tap.
        if (!PermissionUtils.checkAndRequestPermissions(this, Constants.notCameraPermissions, 0)) {
            return
        }
        // The picker only allows the remaining slots. For example, with 11 photos already chosen,
        // maxSelect is 4.
        val maxSelect = MAX_PHOTOS - photoPaths.size
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(maxSelect)
            .setMinSelectNum(1)
            .setSelectionMode(SelectModeConfig.MULTIPLE)
            .isDisplayCamera(false)
            .isSelectZoomAnim(true)
            .isEmptyResultReturn(false)
            .setImageSpanCount(4)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    for (media in result) {
                        // realPath is preferred, and availablePath is the fallback. Entries where
                        // both are blank or null are skipped.
                        val path = media.realPath?.takeIf { it.isNotBlank() }
                            ?: media.availablePath.takeIf { it?.isNotBlank() == true }
                        if (path.isNullOrBlank()) continue
                        // A path that is already in the list is ignored, so the same image cannot
                        // appear twice.
                        if (path !in photoPaths) {
                            photoPaths.add(path)
                        }
                    }
                    // Trims the newest entries beyond MAX_PHOTOS and then shows a toast. For
                    // example, 17 paths lose the last 2.
                    if (photoPaths.size > MAX_PHOTOS) {
                        while (photoPaths.size > MAX_PHOTOS) {
                            photoPaths.removeAt(photoPaths.lastIndex)
                        }
                        ToastUtils.showToast(mContext, getString(R.string.photo_music_max_photos))
                    }
                    refreshPhotoUi()
                }

                override fun onCancel() {}
            })
    }

    /**
     * The launcher is registered as a property initializer, so it exists before the activity
     * reaches STARTED, as the Activity Result API requires.
     */
    private val pickMusicLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            // A null uri means the user backed out, and the current selection stays unchanged.
            handleMusicUri(uri)
        }
    }

    private fun selectMusic() {
        pickMusicLauncher.launch("audio/*")
    }

    private fun handleMusicUri(uri: Uri) {
        // Ignored while another import or an export is running, so musicPath cannot be swapped
        // during an export.
        if (musicJob?.isActive == true || exportJob?.isActive == true) return
        musicJob = lifecycleScope.launch {
            // 导入未完成时删除已复制的缓存文件
            var imported: File? = null
            try {
                loadDialog?.setHintText(getString(R.string.photo_music_loading_audio))
                showLoading()
                // The copy, the duration probe and the name lookup run on the IO dispatcher. An
                // unreadable uri or a zero duration (the check call) throws into the generic catch
                // below.
                val (file, name, durationMs) = withContext(Dispatchers.IO) {
                    val copied = copyUriToCache(uri, "music_input")
                        ?: error("Cannot read music")
                    // Recorded as soon as the copy exists, so finally can delete it if a later
                    // step fails or the coroutine is cancelled.
                    imported = copied
                    val duration = readAudioDuration(copied.path)
                    check(duration > 0L)
                    val displayName = queryDisplayName(uri) ?: copied.name
                    Triple(copied, displayName, duration)
                }
                // The previous cached audio is deleted only after the new one has fully succeeded,
                // so a failed import keeps the old selection.
                musicPath?.let { File(it).delete() }
                musicPath = file.path
                musicName = name
                musicDurationMs = durationMs
                // Clearing this hands ownership of the file to musicPath, so finally will not
                // delete the new track.
                imported = null
                viewBinding.musicNameTv.text = musicName
                viewBinding.musicNameTv.setTextColor(Color.WHITE)
                viewBinding.musicDurationTv.visibility = View.VISIBLE
                viewBinding.musicDurationTv.text = getString(
                    R.string.photo_music_duration_format,
                    formatDuration(musicDurationMs)
                )
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                ToastUtils.showToast(mContext, getString(R.string.photo_music_audio_failed))
            } finally {
                imported?.delete()
                loadDialog?.dismiss()
            }
        }
    }

    private fun refreshPhotoUi() {
        photoAdapter.submit(photoPaths)
        // Shown as count over the limit, for example "3/15".
        viewBinding.photoCountTv.text = "${photoPaths.size}/$MAX_PHOTOS"
        val hasPhotos = photoPaths.isNotEmpty()
        viewBinding.photoRecycler.visibility = if (hasPhotos) View.VISIBLE else View.GONE
        viewBinding.photoEmptyTv.visibility = if (hasPhotos) View.GONE else View.VISIBLE
    }

    private fun startExport() {
        if (exportJob?.isActive == true || musicJob?.isActive == true) return
        if (photoPaths.isEmpty()) {
            ToastUtils.showToast(mContext, getString(R.string.photo_music_photos_required))
            return
        }
        val audio = musicPath
        if (audio.isNullOrBlank()) {
            ToastUtils.showToast(mContext, getString(R.string.photo_music_music_required))
            return
        }
        // Uses the same toast as missing audio, because a zero duration means the track is not
        // usable.
        if (musicDurationMs <= 0L) {
            ToastUtils.showToast(mContext, getString(R.string.photo_music_music_required))
            return
        }
        // The export continues only when exportPayJudge returns true.
        if (!JudgeUtils.exportPayJudge(mContext)) {
            return
        }

        loadDialog?.setHintText(getString(R.string.photo_music_exporting))
        showLoading()

        // The photo list and duration are snapshotted, and audio is a local val. This way, edits
        // made while the export runs do not change the job's input.
        val photosSnapshot = photoPaths.toList()
        val durationSnapshot = musicDurationMs
        exportJob = lifecycleScope.launch {
            var output: File? = null
            try {
                // compose may return null. A null from compose or from saveVideo both end in the
                // failure toast.
                output = PhotoMusicVideoExporter.compose(
                    this@PhotoMusicVideoActivity,
                    photosSnapshot,
                    audio,
                    durationSnapshot
                )
                val savedUri = output?.let {
                    PhotoVideoMedia.saveVideo(this@PhotoMusicVideoActivity, it)
                }
                ToastUtils.showToast(
                    mContext,
                    getString(
                        if (savedUri != null) R.string.photo_music_export_success
                        else R.string.photo_music_export_failed
                    )
                )
            } finally {
                // The intermediate video file is deleted in every outcome: after a save, after a
                // failure, or after a cancellation.
                output?.delete()
                loadDialog?.dismiss()
            }
        }
    }

    /**
     * Copy a picked audio uri to app cache dir.
     */
    private fun copyUriToCache(uri: Uri, prefix: String): File? {
        // Declared outside the try block so the catch can delete a partially written file.
        var target: File? = null
        return try {
            val ext = guessAudioExt(uri)
            // The timestamp in the name keeps successive imports from overwriting each other.
            target = File(cacheDir, "${prefix}_${System.currentTimeMillis()}.$ext")
            // openInputStream can return null. checkNotNull turns that into an exception, which
            // the catch below turns into a null result.
            contentResolver.openInputStream(uri).use { input ->
                checkNotNull(input) { "Cannot open audio" }
                FileOutputStream(target).use { output -> input.copyTo(output) }
            }
            target
        } catch (_: Exception) {
            target?.delete()
            null
        }
    }

    /**
     * Picks the extension from the display name first and from MIME substrings second, defaulting
     * to mp3. For example, "song.FLAC" gives flac, and "audio/mp4" with no known name gives m4a.
     */
    private fun guessAudioExt(uri: Uri): String {
        val name = queryDisplayName(uri)?.lowercase(Locale.ROOT).orEmpty()
        return when {
            name.endsWith(".mp3") -> "mp3"
            name.endsWith(".m4a") -> "m4a"
            name.endsWith(".aac") -> "aac"
            name.endsWith(".wav") -> "wav"
            name.endsWith(".ogg") -> "ogg"
            name.endsWith(".flac") -> "flac"
            else -> {
                val mime = contentResolver.getType(uri).orEmpty()
                when {
                    "mpeg" in mime -> "mp3"
                    "mp4" in mime || "m4a" in mime -> "m4a"
                    "aac" in mime -> "aac"
                    "wav" in mime -> "wav"
                    "ogg" in mime -> "ogg"
                    "flac" in mime -> "flac"
                    else -> "mp3"
                }
            }
        }
    }

    /**
     * Falls back to the uri's last path segment when the provider returns no row or has no
     * DISPLAY_NAME column.
     */
    private fun queryDisplayName(uri: Uri): String? {
        contentResolver.query(
            uri,
            arrayOf(OpenableColumns.DISPLAY_NAME),
            null,
            null,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0) return cursor.getString(index)
            }
        }
        return uri.lastPathSegment
    }

    /**
     * Returns 0 when the file has no audio track, has no parsable duration, or setDataSource
     * throws. handleMusicUri treats 0 as a failed import.
     */
    private fun readAudioDuration(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val hasAudio = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO
            ) == "yes"
            if (!hasAudio) 0L
            else retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull() ?: 0L
        } catch (_: Exception) {
            0L
        } finally {
            // An error during release is swallowed, so it cannot replace the computed result.
            try {
                retriever.release()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Formats as minutes and seconds with no hours field. For example, 185000 ms is 185 s, which
     * gives "03:05", and 3725000 ms gives "62:05".
     */
    private fun formatDuration(ms: Long): String {
        val sec = TimeUnit.MILLISECONDS.toSeconds(ms)
        val m = sec / 60
        val s = sec % 60
        return String.format("%02d:%02d", m, s)
    }

    /**
     * Cancels both jobs, deletes the cached audio, and closes the dialog before the base teardown.
     */
    override fun onDestroy() {
        exportJob?.cancel()
        musicJob?.cancel()
        val pendingAudio = musicPath?.let { File(it) }
        // 导出尚未结束时，等其完成后再删除音频缓存
        if (exportJob?.isActive == true || exportJob?.isCompleted == false) {
            exportJob?.invokeOnCompletion { pendingAudio?.delete() }
        } else {
            pendingAudio?.delete()
        }
        loadDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Keeps its own copy of the paths, filled only by submit, so positions match photoPaths after
     * each refreshPhotoUi.
     */
    private class PhotoThumbAdapter(
        private val onRemove: (Int) -> Unit
    ) : RecyclerView.Adapter<PhotoThumbAdapter.VH>() {

        private val items = ArrayList<String>()

        fun submit(list: List<String>) {
            items.clear()
            items.addAll(list)
            // Rebinds every item, because removals shift all positions after the removed one.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_photo_music_thumb, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val path = items[position]
            Glide.with(holder.thumb).load(path).centerCrop().into(holder.thumb)
            holder.remove.setOnClickListener {
                // The position is read at click time instead of being captured at bind time,
                // because earlier removals may have shifted this item.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    onRemove(pos)
                }
            }
        }

        override fun getItemCount(): Int = items.size

        class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val thumb: ImageView = itemView.findViewById(R.id.thumbImage)
            val remove: TextView = itemView.findViewById(R.id.removeClick)
        }
    }
}
