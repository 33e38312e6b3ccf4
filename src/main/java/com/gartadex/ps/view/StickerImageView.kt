package com.gartadex.ps.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView

/** A sticker showing a picture; onReady runs once the picture is set. */
class StickerImageView(context: Context) : StickerView(context) {
    private val imageView = ImageView(context)

    init {
        setMainView(imageView)
    }

    fun setImageDrawable(drawable: Drawable, onReady: () -> Unit) {
        imageView.setImageDrawable(drawable)
        onReady()
    }

    /** Decodes the file at path, at most about 1024 px a side; an undecodable file adds nothing. */
    fun setImageBitmap(path: String, onReady: () -> Unit) {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 1024) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return
        imageView.setImageBitmap(bitmap)
        onReady()
    }
}
