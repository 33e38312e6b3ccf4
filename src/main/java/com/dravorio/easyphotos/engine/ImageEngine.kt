/*
 * Lets the caller plug in how one picture is put into a view.
 */
package com.dravorio.easyphotos.engine

import android.content.Context
import android.net.Uri
import android.widget.ImageView

/** How the album shows a picture (the app hands in its image loader). */
interface ImageEngine {
    fun loadPhoto(context: Context, uri: Uri, imageView: ImageView)
}
