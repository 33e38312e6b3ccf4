/*
 * Decodes the image at the given path and pairs it with a freeze mask built from it, returning
 * null if decoding fails.
 */
package com.gartadex.ps.ui.activitys

import android.graphics.Bitmap
import com.gartadex.ps.tools.cloudmotion.CloudMotionEngine
import com.gartadex.ps.tools.photovideo.PhotoVideoMedia

internal fun CloudMotionActivity.loadImagePair(path: String): Pair<Bitmap, Bitmap>? {
        val bitmap = PhotoVideoMedia.decode(this, path, 1280) ?: return null
        return bitmap to CloudMotionEngine.buildAutoFreezeMask(bitmap)
    }
