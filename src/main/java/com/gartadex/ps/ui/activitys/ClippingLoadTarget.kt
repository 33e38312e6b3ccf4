/*
 * Glide target, requested at 2048 by 2048, that hands a bitmap load to a suspended coroutine. A
 * ready bitmap resumes it with a copy. A load failure or a failed copy resumes it with an
 * IOException carrying the activity's error string. Clearing the target cancels it.
 */
package com.gartadex.ps.ui.activitys

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gartadex.ps.R
import kotlinx.coroutines.CancellableContinuation
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ClippingLoadTarget(
    private val continuation: CancellableContinuation<Bitmap>,
    private val activity: ClippingActivity,
) : CustomTarget<Bitmap>(2048, 2048) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Skip when the coroutine is already resumed or cancelled, because resuming it a second
        // time throws.
        if (!continuation.isActive) return
        // Copy into an immutable ARGB_8888 bitmap so the result does not depend on the
        // Glide-managed resource once the target is cleared.
        val renderBitmap = resource.copy(Bitmap.Config.ARGB_8888, false)
        if (renderBitmap != null) {
            continuation.resume(renderBitmap)
        } else {
            continuation.resumeWithException(IOException(activity.getString(R.string.clipping_handle_error)))
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (continuation.isActive) {
            continuation.resumeWithException(IOException(activity.getString(R.string.clipping_handle_error)))
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        if (continuation.isActive) continuation.cancel()
    }
}
