/*
 * Renders the cloud-motion video by decoding the source, fitting it to the export size, building a
 * motion field from the flow paths, anchors and mask, and exporting frames to an mp4. It returns
 * null if decoding fails. The caller reads the updated fps and the generated file through the Ref
 * holders, and the fps may drop from 60 to 30 on a retry. Once the field exists, the field and the
 * bitmap are recycled on every exit.
 */
package com.gartadex.ps.ui.activitys

import android.graphics.Bitmap
import android.graphics.PointF
import com.gartadex.ps.R
import com.gartadex.ps.tools.cloudmotion.CloudMotionEngine
import com.gartadex.ps.tools.cloudmotion.CloudMotionExporter
import com.gartadex.ps.tools.cloudmotion.FlowPath
import com.gartadex.ps.tools.photovideo.PhotoVideoMedia
import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun CloudMotionActivity.generateVideoResult(path: String, paths: List<FlowPath>, anchors: List<PointF>, mask: Bitmap, amplitude: Int, duration: Int, encodeFps: Ref.IntRef, generated: Ref.ObjectRef<File?>): Triple<File?, Int, Pair<Int, Int>>? {
    val decoded = PhotoVideoMedia.decode(this, path, 1920) ?: return null
    val size = CloudMotionExporter.exportSize(decoded.width, decoded.height)
    // Scaling creates a new bitmap, so the decoded one is recycled. When the sizes already match,
    // the decoded bitmap is reused as is.
    val bitmap = if (decoded.width == size.first && decoded.height == size.second) decoded else Bitmap.createScaledBitmap(decoded, size.first, size.second, true).also { decoded.recycle() }
    // If building the field throws, the bitmap is released here because the finally below is not
    // yet active.
    val field = try { CloudMotionEngine.buildField(bitmap.width, bitmap.height, paths, anchors, mask, 48) } catch (t: Throwable) { bitmap.recycle(); throw t }
    try {
        val frames = File(cacheDir, "cloud_motion_frames_${System.nanoTime()}")
        val out = File(cacheDir, "cloud_motion_${System.nanoTime()}.mp4")
        // Progress hint is refreshed on every fifth frame and on the last one
        var video = CloudMotionExporter.export(frames, out, bitmap, field, amplitude, duration, encodeFps.element) { done, total -> if (done % 5 == 0 || done == total) runOnUiThread { if (!isDestroyed) loadDialog?.setHintText(getString(R.string.cloud_motion_generating_progress, done, total)) } }
        // Retry at 30 fps when encoding at 60 fps produced no video
        if (video == null && encodeFps.element == 60) { encodeFps.element = 30; video = CloudMotionExporter.export(frames, out, bitmap, field, amplitude, duration, encodeFps.element) { done, total -> if (done % 5 == 0 || done == total) runOnUiThread { if (!isDestroyed) loadDialog?.setHintText(getString(R.string.cloud_motion_generating_progress, done, total)) } } }
        generated.element = video
        return Triple(video, encodeFps.element, size)
    } finally {
        try {
            field.recycle()
        } finally {
            bitmap.recycle()
        }
    }
}
