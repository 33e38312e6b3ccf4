/*
 * Builds a portrait MP4 slideshow from 1 to 15 photos set to a music track. Each photo is decoded,
 * fitted onto a black 1080x1920 frame and saved as a JPEG in a temporary cache folder. A concat
 * list then gives every frame an equal share of the duration, and PhotoVideoMedia.encode joins the
 * frames with the audio. The folder is removed afterwards, and the output is kept only when
 * encoding succeeded.
 */
package com.gartadex.ps.tools.photovideo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

object PhotoMusicVideoExporter {

    suspend fun compose(
        context: Context,
        photos: List<String>,
        musicPath: String,
        durationMs: Long
    ): File? = withContext(Dispatchers.IO) {
        // This check sits outside the try, so bad arguments throw to the caller instead of
        // returning null.
        require(photos.size in 1..15 && durationMs > 0)
        val frames = File(context.cacheDir, "photo_music_${System.nanoTime()}").apply { mkdirs() }
        val output = File(context.cacheDir, "photo_music_${System.nanoTime()}.mp4")
        var success = false
        try {
            photos.forEachIndexed { index, path ->
                coroutineContext.ensureActive()
                val source = PhotoVideoMedia.decode(context, path, 1920)
                    ?: error("Cannot read photo")
                try {
                    val frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
                    try {
                        frame.eraseColor(Color.BLACK)
                        // The smaller ratio keeps the whole photo visible; a 4000x3000 image
                        // scales by 0.27 to 1080x810, leaving black bands with the top edge at
                        // 555.
                        val scale = minOf(1080f / source.width, 1920f / source.height)
                        val width = source.width * scale
                        val height = source.height * scale
                        Canvas(frame).drawBitmap(
                            source,
                            null,
                            RectF(
                                (1080 - width) / 2f,
                                (1920 - height) / 2f,
                                (1080 + width) / 2f,
                                (1920 + height) / 2f
                            ),
                            Paint(Paint.FILTER_BITMAP_FLAG)
                        )
                        // The index in the file name must match the names written to concat.txt
                        // below.
                        FileOutputStream(File(frames, "img_$index.jpg")).use { out ->
                            check(frame.compress(Bitmap.CompressFormat.JPEG, 92, out))
                        }
                    } finally {
                        // Nested finally blocks free both bitmaps even when drawing or compressing
                        // throws.
                        frame.recycle()
                    }
                } finally {
                    source.recycle()
                }
            }

            val seconds = durationMs / 1000.0
            PrintWriter(File(frames, "concat.txt").bufferedWriter()).use { writer ->
                photos.indices.forEach { index ->
                    writer.println("file 'img_$index.jpg'")
                    // Every photo gets the same slot; 9000 ms over 3 photos gives 3.000000 s each,
                    // and Locale.ROOT keeps a dot as the decimal separator.
                    writer.println("duration ${"%.6f".format(Locale.ROOT, seconds / photos.size)}")
                }
                // The last image is listed again without a duration so that its preceding duration
                // entry is honoured.
                writer.println("file 'img_${photos.lastIndex}.jpg'")
            }
            // Only the first video and first audio streams are mapped, and -t cuts the result to
            // durationMs, trimming longer music; an empty output counts as failure.
            success = PhotoVideoMedia.encode(
                *arrayOf(
                    "-y",
                    "-f",
                    "concat",
                    "-safe",
                    "0",
                    "-i",
                    File(frames, "concat.txt").path,
                    "-i",
                    musicPath,
                    "-map",
                    "0:v:0",
                    "-map",
                    "1:a:0",
                    "-c:v",
                    "mpeg4",
                    "-qscale:v",
                    "3",
                    "-vf",
                    "fps=30",
                    "-pix_fmt",
                    "yuv420p",
                    "-c:a",
                    "aac",
                    "-b:a",
                    "192k",
                    "-t",
                    "${"%.6f".format(Locale.ROOT, seconds)}",
                    "-movflags",
                    "+faststart",
                    output.path
                )
            ) && output.length() > 0L
            return@withContext output.takeIf { success }
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than turned into null; the finally block still
            // cleans up.
            throw e
        } catch (e: Exception) {
            // Any failure other than cancellation yields no video.
            return@withContext null
        } finally {
            frames.deleteRecursively()
            if (!success) output.delete()
        }
    }
}
