/*
 * Polls a condition up to a deadline: it drains the main looper before each check and sleeps 20 ms
 * between checks, so results posted from network threads get delivered, and it fails with an
 * AssertionError when the time runs out.
 */
package com.gartadex.ps

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (network answers arrive on other threads). */
fun waitUntil(seconds: Int = 15, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not reached in $seconds s")
}
