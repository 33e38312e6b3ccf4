/*
 * Works out a display size for a run of images from the first image's pixel dimensions and a
 * container size, loads bitmaps cut down by power-of-two subsampling and then scaled to fit a
 * target box, and reads the screen size. Size is the mutable width and height holder the other
 * helpers return. loadAndScaleImage decodes twice: once for bounds only, then for pixels at the
 * chosen sample size.
 */
package com.dravorio.easyphotos.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.DisplayMetrics
import android.view.WindowManager

open class ImageUtils {
    companion object {
        fun calculateOptimalSize(
            context: Context?,
            orientation: Int,
            imagePaths: Array<String?>?,
            containerWidth: Int,
            containerHeight: Int
        ): Size {

            // A null or empty array yields 0 by 0 without touching any file.
            if (imagePaths == null || imagePaths.isEmpty()) {
                return Size(0, 0)
            }

            // First, analyze the first image to determine optimal size
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // Only the first path is read, and only its header, so no pixels are allocated; the
            // other paths do not affect the result.
            BitmapFactory.decodeFile(imagePaths[0], options)

            val originalWidth: Int = options.outWidth
            val originalHeight: Int = options.outHeight

            // Calculate optimal size based on aspect ratio and container size
            val optimalSize = Size()

            // 0 = horizontal orientation
            if (orientation == 0) {
                // Horizontal layout - fit height, scale width proportionally
                val scaleFactor = containerHeight / originalHeight.toFloat()
                // Example: a 4000x3000 image in a 1000-pixel-high container gives scale 0.333, so
                // 1333 by 1000.
                optimalSize.width = (originalWidth * scaleFactor).toInt()
                optimalSize.height = containerHeight
            } else {
                // Vertical layout - fit width, scale height proportionally
                val scaleFactor = containerWidth / originalWidth.toFloat()
                optimalSize.width = containerWidth
                optimalSize.height = (originalHeight * scaleFactor).toInt()
            }

            // Ensure reasonable size limits
            if (optimalSize.width > containerWidth * 2) {
                // Caps the width at twice the container width and shrinks the height by the same
                // factor, keeping the aspect ratio; with container width 600, 1333 by 1000 becomes
                // 1200 by 900.
                val scaleFactor = (containerWidth * 2) / optimalSize.width.toFloat()
                optimalSize.width = containerWidth * 2
                optimalSize.height = (optimalSize.height * scaleFactor).toInt()
            }

            // Runs after the width cap, so the result ends within both limits.
            if (optimalSize.height > containerHeight * 2) {
                val scaleFactor = (containerHeight * 2) / optimalSize.height.toFloat()
                optimalSize.width = (optimalSize.width * scaleFactor).toInt()
                optimalSize.height = containerHeight * 2
            }

            return optimalSize
        }

        fun loadAndScaleImage(path: String?, targetWidth: Int, targetHeight: Int): Bitmap? {
            // Load image with appropriate sample size to avoid memory issues
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(path, options)

            val originalWidth: Int = options.outWidth
            val originalHeight: Int = options.outHeight

            // Calculate sample size to reduce memory usage
            options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight)
            options.inJustDecodeBounds = false
            // RGB_565 uses two bytes per pixel and drops any alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565 // Use less memory

            val originalBitmap = BitmapFactory.decodeFile(path, options)
            if (originalBitmap == null) return null

            // Calculate scale factor to fit target dimensions while maintaining aspect ratio
            val widthScale = targetWidth / originalBitmap.width.toFloat()
            val heightScale = targetHeight / originalBitmap.height.toFloat()
            // The smaller factor makes both sides fit inside the target box.
            val scale = widthScale.coerceAtMost(heightScale)

            // Only scale if needed
            if (scale < 1.0f) {
                val matrix = Matrix().apply {
                    postScale(scale, scale)
                }

                val scaledBitmap = Bitmap.createBitmap(
                    originalBitmap, 0, 0,
                    originalBitmap.width, originalBitmap.height,
                    matrix, true
                )

                // The decoded bitmap is no longer needed once the scaled copy exists.
                originalBitmap.recycle() // Free memory
                return scaledBitmap
            }

            return originalBitmap
        }

        private fun calculateInSampleSize(
            options: BitmapFactory.Options,
            reqWidth: Int,
            reqHeight: Int
        ): Int {
            val height: Int = options.outHeight
            val width: Int = options.outWidth
            var inSampleSize: Int = 1

            if (height > reqHeight || width > reqWidth) {
                val halfHeight: Int = height / 2
                val halfWidth: Int = width / 2

                // Example: 4000x3000 with a 1000x1000 request gives halves 2000x1500; the factor
                // doubles to 2, then stops because 1500/2 is under 1000, so decoding yields
                // 2000x1500.
                while ((halfHeight / inSampleSize) >= reqHeight &&
                    (halfWidth / inSampleSize) >= reqWidth
                ) {
                    inSampleSize *= 2
                }
            }

            return inSampleSize
        }

        fun getScreenSize(context: Context?): Size {
            // Throws if context is null.
            val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(metrics)

            return Size(metrics.widthPixels, metrics.heightPixels)
        }
    }

    open class Size {
        var width: Int = 0
        var height: Int = 0

        constructor()
        constructor(width: Int, height: Int) {
            this.width = width
            this.height = height
        }
    }
}
