package com.gartadex.ps.tools.cloudmotion

import android.graphics.Bitmap

/**
 * Motion field used by [CloudMotionEngine]: a motion mask and a drift direction.
 */
class MeshField(
    val motionMask: Bitmap,
    val dirX: Float,
    val dirY: Float,
) {
    /**
     * Repeated calls do nothing, and the mask must not be used after this.
     */
    fun recycle() {
        if (!motionMask.isRecycled) motionMask.recycle()
    }
}
