/*
 * Binds each album in the given list to a row. The first entry of its image list goes to Glide as
 * the cover, the label shows name and count, and a tap passes the album to the listener.
 */
package com.gartadex.ps.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gartadex.ps.R
import com.gartadex.ps.model.GalleryAlbum

/** Album grid: each album's newest picture as cover, with its name and picture count. */
class GalleryAlbumRecyclerAdapter(
    private val context: Context,
    private val albums: ArrayList<GalleryAlbum>,
    private val listener: GalleryAlbumAdapter.OnGalleryAlbumClickListener
) : RecyclerView.Adapter<GalleryAlbumRecyclerAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.albumCover)
        val name: TextView = view.findViewById(R.id.albumName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_gallery_album, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val album = albums[position]
        // An album with no images passes null to load.
        Glide.with(context).load(album.mImageList.firstOrNull()).into(holder.cover)
        // For example, an album named Camera with 12 pictures reads Camera (12).
        holder.name.text = "${album.mAlbumName} (${album.mImageList.size})"
        holder.itemView.setOnClickListener { listener.onGalleryAlbumClick(album) }
    }

    /**
     * The list is held by reference, so outside changes show only after a notify call.
     */
    override fun getItemCount() = albums.size
}
