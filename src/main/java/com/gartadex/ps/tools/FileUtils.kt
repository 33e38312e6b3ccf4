package com.gartadex.ps.tools

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.core.widget.NestedScrollView
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

object FileUtils {

    /** Writes the bitmap as dir/name.format and lets the media scanner list it in the gallery. */
    fun savePhotoToSDCard(context: Context, bitmap: Bitmap, dir: String, name: String, format: String): Boolean {
        val folder = File(dir)
        if (!folder.exists() && !folder.mkdirs()) return false
        val file = File(folder, "$name.$format")
        val compress = if (format.equals("png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val written = try {
            FileOutputStream(file).use { bitmap.compress(compress, 100, it) }
        } catch (e: Exception) {
            false
        }
        if (written) {
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
        }
        return written
    }

    /** What the view shows now, at its laid-out size. */
    fun getViewBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** The whole content of a horizontal strip, also the part scrolled out of sight. */
    fun getHorizontalScrollViewBitmap(view: HorizontalScrollView, result: (Bitmap?) -> Unit) {
        view.post { result(contentBitmap(view)) }
    }

    /** The whole content of a vertical strip, also the part scrolled out of sight. */
    fun getNestedScrollViewBitmap(view: NestedScrollView, result: (Bitmap?) -> Unit) {
        view.post { result(contentBitmap(view)) }
    }

    private fun contentBitmap(view: ViewGroup): Bitmap? {
        if (view.childCount == 0) return null
        val content = view.getChildAt(0)
        if (content.width <= 0 || content.height <= 0) return null
        val bitmap = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
        content.draw(Canvas(bitmap))
        return bitmap
    }

    /** The picture at path, turned upright as its EXIF orientation says. */
    fun correctImageRotation(path: String): Bitmap {
        val bitmap = BitmapFactory.decodeFile(path)
        val degrees = when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** The file path behind a file: or media content: uri, or null. */
    fun getPath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return null
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
