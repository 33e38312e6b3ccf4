/*
 * Renders each frame through CloudMotionEngine into one reused bitmap and saves it as a numbered
 * JPEG in workDir, then has PhotoVideoMedia encode the sequence into an MPEG-4 MP4. The work
 * directory is always deleted, and the output file is kept only on success.
 */
package com.gartadex.ps.tools.cloudmotion

import android.content.Context
import android.graphics.Bitmap
import com.gartadex.ps.tools.photovideo.PhotoVideoMedia
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.ensureActive

/**
 * Exports cloud motion as an MPEG-4 MP4 video. Stateless.
 */
object CloudMotionExporter {

    fun exportSize(srcW: Int, srcH: Int): Pair<Int, Int> {
        val maxW = 1080f
        val maxH = 1920f
        // Fits the short side within 1080 and the long side within 1920: 3000x4000 gives min(0.36,
        // 0.48) = 0.36, so 1080x1440.
        val scale = min(maxW / min(srcW, srcH).toFloat(), maxH / max(srcW, srcH).toFloat())
        val s = min(1f, scale)
        // The size is cut down to even numbers and is never scaled up: 501x701 gives 500x700.
        val w = (srcW * s).toInt() / 2 * 2
        val h = (srcH * s).toInt() / 2 * 2
        return max(2, w) to max(2, h)
    }

    suspend fun export(
        workDir: File,
        outputFile: File,
        src: Bitmap,
        field: MeshField,
        amplitudePercent: Int,
        durationSec: Int,
        fps: Int,
        onProgress: (Int, Int) -> Unit,
    ): File? {
        workDir.mkdirs()
        val totalFrames = (durationSec * fps)
        val frameBitmap = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        var ok = false
        try {
            for (f in 0 until totalFrames) {
                coroutineContext.ensureActive()
                // The phase rises from 0 toward 1 but never reaches it: 90 frames give 0 to 89/90.
                val timePhase = f.toFloat() / totalFrames.toFloat()
                CloudMotionEngine.renderFrame(src, field, timePhase, amplitudePercent, frameBitmap)
                // This name must match the %04d input pattern and the start number 0 passed to the
                // encoder.
                val name = String.format(Locale.ROOT, "frame_%04d.jpg", f)
                FileOutputStream(File(workDir, name)).use {
                    frameBitmap.compress(Bitmap.CompressFormat.JPEG, 88, it)
                }
                onProgress(f + 1, totalFrames)
            }

            // Success also needs a non-empty output file.
            ok = PhotoVideoMedia.encode(
                "-y",
                "-framerate", fps.toString(),
                "-start_number", "0",
                "-i", File(workDir, "frame_%04d.jpg").path,
                "-c:v", "mpeg4", "-qscale:v", "3",
                "-pix_fmt", "yuv420p",
                "-an",
                "-movflags", "+faststart",
                outputFile.path,
            ) && outputFile.length() > 0
        } catch (e: CancellationException) {
            // Rethrown so that cancellation propagates, and the finally block still cleans up.
            throw e
        } catch (e: Exception) {
            ok = false
        } finally {
            frameBitmap.recycle()
            workDir.deleteRecursively()
            // On any failure the partial output is deleted, so callers get null and no stray file
            // is left.
            if (!ok) {
                outputFile.delete()
            }
        }
        return if (ok) outputFile else null
    }

    suspend fun saveVideoToGallery(context: Context, file: File): Boolean =
        PhotoVideoMedia.saveVideo(context, file) != null
}
