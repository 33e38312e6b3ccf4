package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Stand-in for uCrop (com.yalantis.ucrop, as PictureSelector's ucrop module; no registry serves it).
 * Only the calls the app makes: of(source, destination, list).withAspectRatio(x, y).start(...).
 * It has no crop screen: start cuts the largest centred area of the asked ratio out of the source,
 * writes it (PNG for a .png destination, else JPEG) to the destination and hands the fragment the result uCrop's screen would send
 * back (output Uri and size under uCrop's extra keys).
 */
class UCrop private constructor(private val source: Uri, private val destination: Uri) {
    private var ratioX = 0f
    private var ratioY = 0f

    fun withAspectRatio(x: Float, y: Float): UCrop {
        ratioX = x
        ratioY = y
        return this
    }

    fun start(context: Context, fragment: Fragment, requestCode: Int) {
        val bitmap = context.contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
        if (bitmap == null) {
            fragment.onActivityResult(requestCode, RESULT_ERROR, Intent().putExtra(EXTRA_ERROR, Throwable("decode")))
            return
        }
        var w = bitmap.width
        var h = bitmap.height
        if (ratioX > 0 && ratioY > 0) {
            if (w * ratioY > h * ratioX) w = (h * ratioX / ratioY).toInt() else h = (w * ratioY / ratioX).toInt()
        }
        val cut = Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
        // The format comes from the destination's extension, at quality 95; uCrop defaults to JPEG
        // at 90 unless its options set otherwise.
        val format = if (destination.toString().endsWith(".png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        context.contentResolver.openOutputStream(destination)!!.use { cut.compress(format, 95, it) }
        // The result arrives before start returns, on the caller's thread; uCrop delivers it only
        // after its crop screen finishes.
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, Intent()
            .putExtra(EXTRA_OUTPUT_URI, destination)
            .putExtra("$EXTRA_PREFIX.ImageWidth", w)
            .putExtra("$EXTRA_PREFIX.ImageHeight", h)
            .putExtra("$EXTRA_PREFIX.CropAspectRatio", w / h.toFloat()))
    }

    companion object {
        private const val RESULT_ERROR = 96
        private const val EXTRA_PREFIX = "com.yalantis.ucrop"
        private const val EXTRA_OUTPUT_URI = "$EXTRA_PREFIX.OutputUri"
        private const val EXTRA_ERROR = "$EXTRA_PREFIX.Error"

        @JvmStatic
        fun of(source: Uri, destination: Uri, dataSource: ArrayList<String>?): UCrop = UCrop(source, destination)
    }
}
