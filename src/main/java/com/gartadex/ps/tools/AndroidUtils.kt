package com.gartadex.ps.tools

import android.graphics.Bitmap
import com.gartadex.ps.model.FilterData

object AndroidUtils {

    /** The bitmap scaled to fit inside width x height, keeping its aspect ratio. */
    fun resizeImageToNewSize(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()),
            maxOf(1, (bitmap.height * scale).toInt()), true)
    }

    /** Filters named label1, label2 ... from red, green, blue, saturation quadruples. */
    private fun filters(label: String, vararg v: Float) =
        ArrayList((0 until v.size / 4).map { FilterData(v[4 * it], v[4 * it + 1], v[4 * it + 2], v[4 * it + 3], "$label${it + 1}") })

    val filter_clr1 = filters("C", 1.2f, 1f, 1f, 1f, 1f, 1.2f, 1f, 1f, 1f, 1f, 1.2f, 1f)
    val filter_clr2 = filters("C", 1.1f, 1.1f, 0.9f, 1.2f, 0.9f, 1.1f, 1.1f, 1.2f, 1.1f, 0.9f, 1.1f, 1.2f)
    val filter_duo = filters("D", 1.3f, 0.8f, 1.1f, 0.6f, 0.8f, 1.1f, 1.3f, 0.6f)
    val filter_pink = filters("P", 1.2f, 0.9f, 1.05f, 1f, 1.3f, 0.95f, 1.1f, 0.8f)
    val filter_fresh = filters("F", 0.95f, 1.1f, 1.05f, 1.2f, 0.9f, 1.05f, 1.1f, 1.3f)
    val filter_euro = filters("E", 1.1f, 1f, 0.85f, 0.9f, 1f, 0.95f, 0.85f, 0.8f)
    val filter_dark = filters("K", 0.7f, 0.7f, 0.75f, 1f, 0.6f, 0.6f, 0.6f, 0.8f)
    val filter_ins = filters("I", 1.05f, 1f, 0.95f, 1.3f, 1f, 1.05f, 1.1f, 1.4f)
    val filter_elegant = filters("L", 0.95f, 0.95f, 1f, 0.7f, 1f, 0.95f, 0.95f, 0.6f)
    val filter_golden = filters("G", 1.25f, 1.1f, 0.8f, 1f, 1.2f, 1f, 0.7f, 1.1f)
    val filter_tint = filters("T", 1f, 1.15f, 1f, 1f, 1f, 1f, 1.15f, 1f)
    val filter_film = filters("M", 1.05f, 1f, 0.9f, 0.75f, 0.95f, 1f, 1.05f, 0.7f)
    val filter_lomo = filters("O", 1.2f, 1.1f, 0.9f, 1.5f, 0.9f, 1.1f, 1.2f, 1.5f)
    val filter_movie = filters("V", 0.9f, 1f, 1.1f, 0.85f, 1.1f, 1f, 0.85f, 0.85f)
    val filter_retro = filters("R", 1.1f, 0.95f, 0.75f, 0.5f, 1f, 0.9f, 0.7f, 0.4f)
    val filter_bw = filters("B", 1f, 1f, 1f, 0f, 1.2f, 1.2f, 1.2f, 0f, 0.8f, 0.8f, 0.8f, 0f)
}
