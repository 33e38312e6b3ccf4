/*
 * Any rotation is taken here, while ML Kit's fromBitmap rejects values other than 0, 90, 180 and
 * 270.
 */
package com.google.mlkit.vision.common

import android.graphics.Bitmap

/** Stand-in for ML Kit's InputImage (Google's repository only): a bitmap and its rotation. */
class InputImage private constructor(val bitmap: Bitmap, val rotationDegrees: Int) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap, rotationDegrees)
    }
}
