/*
 * Copies a file into a cache subfolder under a unique nanoTime-based .mp4 name and returns the
 * copy.
 */
package com.gartadex.ps.ui.activitys

import java.io.File

internal fun CloudMotionActivity.copyToSharedVideo(file: File): File {
        val dir = File(cacheDir, "shared_photo_videos").apply { mkdirs() }
        val target = File(dir, "ps_${System.nanoTime()}.mp4")
        return file.copyTo(target)
    }
