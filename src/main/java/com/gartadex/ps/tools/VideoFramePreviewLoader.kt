/*
 * Shows one frame from a list of image file paths in an ImageView, decoding off the main thread
 * into an LRU cache sized by bytes. show records the newest index and the scroll direction, paints
 * a cached hit at once, and keeps at most one worker coroutine running on the main dispatcher. The
 * worker loads the current index, displays it if it is still wanted, then prefetches nearby frames
 * until the request changes. close must be the last call.
 */
package com.gartadex.ps.tools

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoFramePreviewLoader(
    private val imageView: ImageView,
    private val frames: List<String>,
    private val scope: CoroutineScope
) {
    /**
     * The cache gets a twelfth of the heap, clamped to 4–24 MiB; for example, a 256 MiB heap gives
     * about 21 MiB.
     */
    private val cacheBytes = (Runtime.getRuntime().maxMemory() / 12)
        .coerceIn(4L * 1024L * 1024L, 24L * 1024L * 1024L)
        .toInt()
    private val cache = object : LruCache<Int, Bitmap>(cacheBytes) {
        override fun sizeOf(key: Int, value: Bitmap): Int = value.allocationByteCount
    }
    private var worker: Job? = null
    private var requestedIndex = -1
    private var displayedIndex = -1
    private var direction = 1
    private var closed = false
    /**
     * The view size is read only once, at construction; an unmeasured view (size 0) falls back to
     * 720x1280, and both sides are capped at 1280.
     */
    private val targetWidth = (imageView.width.takeIf { it > 0 } ?: 720).coerceAtMost(1280)
    private val targetHeight = (imageView.height.takeIf { it > 0 } ?: 1280).coerceAtMost(1280)

    fun show(index: Int) {
        if (closed || index !in frames.indices) return
        // Asking for the same index again keeps the old direction, which sets the prefetch order
        // in neighbors.
        if (requestedIndex != index) direction = if (index > requestedIndex) 1 else -1
        requestedIndex = index
        cache.get(index)?.let { display(index, it) }
        if (worker?.isActive == true) return

        worker = scope.launch(Dispatchers.Main.immediate) {
            while (isActive) {
                val target = requestedIndex
                val bitmap = load(target)
                if (target == requestedIndex && bitmap != null) {
                    display(target, bitmap)
                    // Prefetches as many frames as fit in the cache beside the shown one, at most
                    // 8; for example, 24 MiB with 3.6 MiB bitmaps gives 6-1=5.
                    val radius = ((cacheBytes / bitmap.allocationByteCount) - 1).coerceIn(0, 8)
                    for (candidate in neighbors(target, radius)) {
                        if (target != requestedIndex) break
                        load(candidate)
                    }
                }
                // If requestedIndex changed during the load, the loop runs again for the new index
                // instead of ending.
                if (target == requestedIndex) break
            }
        }
    }

    private fun display(index: Int, bitmap: Bitmap) {
        if (closed || index != requestedIndex || index == displayedIndex) return
        imageView.setImageBitmap(bitmap)
        displayedIndex = index
    }

    private suspend fun load(index: Int): Bitmap? {
        cache.get(index)?.let { return it }
        val bitmap = withContext(Dispatchers.IO) { decode(frames[index]) } ?: return null
        cache.put(index, bitmap)
        return bitmap
    }

    private fun decode(path: String): Bitmap? {
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
            // For example, 3840x2160 against 720x1280 doubles the sample to 4, because 3840/8=480
            // falls below 720, giving 960x540.
            var sample = 1
            // Keep halving until both dimensions fit within the target size
            while (
                bounds.outWidth / (sample * 2) >= targetWidth ||
                bounds.outHeight / (sample * 2) >= targetHeight
            ) sample *= 2
            BitmapFactory.decodeFile(path, BitmapFactory.Options().apply {
                inSampleSize = sample
                inPreferredConfig = Bitmap.Config.ARGB_8888
            })?.also { it.prepareToDraw() }
        } catch (_: Exception) {
            null
        }
    }

    private fun neighbors(index: Int, limit: Int): List<Int> {
        val result = ArrayList<Int>(limit)
        // Candidates alternate, first ahead and then behind in the current direction, out to
        // distance 8, and skip indices outside the list.
        for (distance in 1..8) {
            for (candidate in intArrayOf(index + direction * distance, index - direction * distance)) {
                if (result.size >= limit) return result
                if (candidate in frames.indices) result += candidate
            }
        }
        return result
    }

    fun close() {
        closed = true
        worker?.cancel()
        imageView.setImageDrawable(null)
        cache.evictAll()
    }
}
