/*
 * Mutable album record; its date and path list are filled after construction.
 */
package com.gartadex.ps.model

/** One MediaStore bucket: its pictures' paths (newest first) and when its newest was taken. */
class GalleryAlbum(val id: Long, val mAlbumName: String) {
    var mTakenDate: String = ""
    val mImageList = ArrayList<String>()
}
