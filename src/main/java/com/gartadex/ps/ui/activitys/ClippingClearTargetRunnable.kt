/*
 * Runnable that clears the given Glide target using the activity's application context, ending its
 * request.
 */
package com.gartadex.ps.ui.activitys

import com.bumptech.glide.Glide

internal class ClippingClearTargetRunnable(
    private val activity: ClippingActivity,
    private val target: ClippingLoadTarget,
) : Runnable {
    override fun run() {
        Glide.with(activity.applicationContext).clear(target)
    }
}
