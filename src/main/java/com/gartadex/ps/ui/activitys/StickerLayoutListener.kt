/*
 * Runs action once, on the first layout pass where sticker has a nonzero size.
 */
package com.gartadex.ps.ui.activitys

import android.view.View
import android.view.ViewTreeObserver

class StickerLayoutListener(private val sticker: View, private val action: () -> Unit) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (sticker.width > 0 && sticker.height > 0) {
            // Removed first so later passes can't repeat action.
            sticker.viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    }
}
