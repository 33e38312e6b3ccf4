/*
 * Starts the two screens. The album builder collects a pick limit and a callback, publishes itself
 * through AlbumActivity's static field and launches the album. The puzzle start packs picture
 * paths, folder and file-name prefix into an intent and waits for a result. start must come last
 * on the builder, since it stores the callback the album reports to.
 */
package com.dravorio.easyphotos

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.dravorio.easyphotos.callback.SelectCallback
import com.dravorio.easyphotos.engine.ImageEngine
import com.dravorio.easyphotos.models.album.entity.Photo
import com.dravorio.easyphotos.ui.AlbumActivity
import com.dravorio.easyphotos.ui.PuzzleActivity

/** Entry points: the album (pick up to count pictures) and the puzzle (lay picked pictures out and save). */
object EasyPhotos {

    /** The camera tile and the camera's FileProvider authority are not offered by this album. */
    fun createAlbum(fragment: Fragment, isShowCamera: Boolean, imageEngine: ImageEngine) =
        AlbumBuilder(fragment, imageEngine)

    class AlbumBuilder(private val fragment: Fragment, val engine: ImageEngine) {
        var count = 1
            private set
        lateinit var callback: SelectCallback
            private set

        // No bounds check here; AlbumActivity enforces it, so 0 blocks every pick.
        fun setCount(count: Int) = apply { this.count = count }

        fun setPuzzleMenu(show: Boolean) = this

        fun setFileProviderAuthority(authority: String) = this

        fun start(callback: SelectCallback) {
            this.callback = callback
            // Set before the launch, because AlbumActivity copies this static into its own field
            // while it is constructed.
            AlbumActivity.builder = this
            fragment.startActivity(Intent(fragment.requireContext(), AlbumActivity::class.java))
        }
    }

    /** Saves to <dir>/<namePrefix>_<time>.png; the saved path comes back for requestCode. */
    fun startPuzzleWithPhotos(
        act: Activity, photos: ArrayList<Photo>?, dir: String, namePrefix: String,
        requestCode: Int, replaceCustom: Boolean, imageEngine: ImageEngine
    ) {
        // A null list sends an empty path list. Only each photo's path travels; name and uri are
        // rebuilt on the other side if needed.
        val intent = Intent(act, PuzzleActivity::class.java)
            .putStringArrayListExtra(PuzzleActivity.PATHS, ArrayList(photos.orEmpty().map { it.path }))
            .putExtra(PuzzleActivity.DIR, dir)
            .putExtra(PuzzleActivity.PREFIX, namePrefix)
        act.startActivityForResult(intent, requestCode)
    }
}
