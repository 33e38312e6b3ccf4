package com.gartadex.ps.tools

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dravorio.easyphotos.engine.ImageEngine

/** EasyPhotos' image loader, through Glide. */
object GlideEg : ImageEngine {
    fun getInstance() = this

    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }
}
