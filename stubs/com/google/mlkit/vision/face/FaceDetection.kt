/*
 * Unlike ML Kit, process has finished before it returns and drops an odd last pixel column. Each
 * box is built from the eyes: one eye distance left, right and above the eye midpoint, two below.
 */
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import android.media.FaceDetector as PlatformFaceDetector

/*
 * Stand-in for ML Kit face detection (served only by Google's repository), with the members the
 * app calls. Faces are found by the platform's android.media.FaceDetector; the options are kept but
 * change nothing.
 */

class Face(val boundingBox: Rect)

class FaceDetectorOptions private constructor() {
    class Builder {
        fun setPerformanceMode(mode: Int) = this
        fun setLandmarkMode(mode: Int) = this
        fun setClassificationMode(mode: Int) = this
        fun build() = FaceDetectorOptions()
    }

    companion object {
        const val PERFORMANCE_MODE_ACCURATE = 2
        const val LANDMARK_MODE_ALL = 2
        const val CLASSIFICATION_MODE_NONE = 1
    }
}

class FaceDetector internal constructor() {
    fun process(image: InputImage): Task<List<Face>> = Task(runCatching {
        val rotated = Bitmap.createBitmap(image.bitmap, 0, 0, image.bitmap.width, image.bitmap.height,
            Matrix().apply { postRotate(image.rotationDegrees.toFloat()) }, true)
        // The platform detector wants RGB_565 and an even width.
        val input = Bitmap.createBitmap(rotated, 0, 0, rotated.width and 1.inv(), rotated.height).copy(Bitmap.Config.RGB_565, false)
        val found = arrayOfNulls<PlatformFaceDetector.Face>(MAX_FACES)
        val count = PlatformFaceDetector(input.width, input.height, MAX_FACES).findFaces(input, found)
        found.take(count).filterNotNull().map { face ->
            val centre = android.graphics.PointF().also { face.getMidPoint(it) }
            val half = face.eyesDistance()
            Face(Rect((centre.x - half).toInt(), (centre.y - half).toInt(), (centre.x + half).toInt(), (centre.y + 2 * half).toInt()))
        }
    })

    private companion object {
        const val MAX_FACES = 10
    }
}

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions) = FaceDetector()
}
