/*
 * Only a namespace for the listener that reports a tapped album, which may be null.
 */
package com.gartadex.ps.adapter

import com.gartadex.ps.model.GalleryAlbum

/** Holds the album-click callback the album lists share. */
class GalleryAlbumAdapter {
    interface OnGalleryAlbumClickListener {
        fun onGalleryAlbumClick(galleryAlbum: GalleryAlbum?)
    }
}
