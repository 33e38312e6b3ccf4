/*
 * The caller's receiver for album results; onResult must be written, while onCancel does nothing
 * unless overridden.
 */
package com.dravorio.easyphotos.callback

import com.dravorio.easyphotos.models.album.entity.Photo

/** What the album reports: the picked photos, or that the user left without picking. */
abstract class SelectCallback {
    abstract fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean)

    open fun onCancel() {}
}
