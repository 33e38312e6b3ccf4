/*
 * Callback that deletes the given output file and ignores the throwable passed in.
 */
package com.gartadex.ps.ui.activitys

import java.io.File

internal class OutputDeleter(private val output: File?) : (Throwable?) -> Unit {
        override fun invoke(t: Throwable?) { output?.delete() }
    }
