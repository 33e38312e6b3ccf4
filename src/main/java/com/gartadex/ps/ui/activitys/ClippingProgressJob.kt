package com.gartadex.ps.ui.activitys

import com.gartadex.ps.R
import kotlinx.coroutines.delay

// Advances the loading bar up to 90 while the clipping runs.
internal suspend fun ClippingActivity.runProgress() {
    for (i in 0..90) {
        viewBinding.loadingProgressBar.progress = i
        if (i == 30) {
            viewBinding.loadingText.setText(R.string.clipping_handle)
        }
        // 91 steps of 55 ms each take about five seconds before the bar stops at 90.
        delay(55)
    }
}
