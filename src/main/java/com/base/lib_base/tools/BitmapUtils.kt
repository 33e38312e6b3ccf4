/*
 * Scales bitmaps to a given pixel size and computes a reduced picture size whose longer side is
 * near 800 pixels. getCompressPicSize divides both sides by their greatest common divisor and
 * multiplies the reduced ratio back up with getOptimumMultiple, so the aspect ratio stays exact
 * when the ratio is small enough.
 */
package com.base.lib_base.tools

import android.graphics.Bitmap
import android.graphics.Matrix

class BitmapUtils {
    companion object{

        fun big(b: Bitmap?, x: Float, y: Float): Bitmap {
            val width = b!!.width
            val height = b.height
            // The scale factors are target over current size, so x and y become the output width
            // and height; a 400-wide bitmap with x = 800 gets factor 2.0. b must be non-null.
            val persX = x / width
            val persY = y / height
            val matrixA = Matrix()
            matrixA.postScale(persX, persY)
            return Bitmap.createBitmap(b, 0, 0, width, height, matrixA, true)
        }

        /**
         * 获取压缩的图片值
         */
        fun getCompressPicSize(curPicWidth: Int, curPicHeight: Int): IntArray {
            // For 1920x1080, gcd 120 gives 16:9, the multiple is 800 / 16 = 50, and the result is
            // 800x450. A square such as 1000x1000 takes the height branch and gives 800x800.
            // 1001x1000 reduces to 1001:1000, the multiple is 0, and the fallback gives 800x799.
            val gcd = getGCD(curPicWidth, curPicHeight)
            val picWidthScale = curPicWidth / gcd
            val picHeightScale = curPicHeight / gcd
            val optimumMultiple: Int
            optimumMultiple = if (curPicWidth > curPicHeight) {
                getOptimumMultiple(picWidthScale)
            } else {
                getOptimumMultiple(picHeightScale)
            }
            // A reduced side above 800 gives a multiplier of 0; the size is then scaled directly.
            val optimumWidth = if (optimumMultiple > 0) picWidthScale * optimumMultiple else curPicWidth * 800 / maxOf(curPicWidth, curPicHeight)
            val optimumHeight = if (optimumMultiple > 0) picHeightScale * optimumMultiple else curPicHeight * 800 / maxOf(curPicWidth, curPicHeight)
            return intArrayOf(optimumWidth, optimumHeight)
        }

        /**
         * This is Euclid's algorithm. For 1920 and 1080 the remainders are 840, 240, 120 and then
         * 0, so it returns 120.
         */
        fun getGCD(a: Int, b: Int): Int {
            var a = a
            var b = b
            while (b != 0) {
                val temp = a % b
                a = b
                b = temp
            }
            return a
        }

        fun getOptimumMultiple(scale: Int): Int {
            // Integer division truncates, so the scaled side never exceeds 800 but may fall short.
            // A reduced side of 300 gives 2, which yields 600.
            return 800 / scale
        }
    }
}
