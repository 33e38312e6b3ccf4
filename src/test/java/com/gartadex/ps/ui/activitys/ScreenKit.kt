/*
 * Shared helpers for the photo screen tests. They write test pictures into the cache folder, point
 * RequestClient.HOST at a running or an unreachable server, store the paid flag, and start screens
 * the way the app does. They also move the main looper forward while background work finishes.
 * Tests advance time only through idle and waitFor, so every asynchronous result is observed
 * through them.
 */
package com.gartadex.ps.ui.activitys

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.lib_base.tools.SPUtil
import com.gartadex.ps.net.RequestClient
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.io.File
import java.time.Duration

// Shared steps of the photo tool screen tests: pictures, starting a screen as the app does,
// waiting for the stand-in server, finger strokes and list taps.

val app: Application get() = RuntimeEnvironment.getApplication()

/**
 * Sets HOST to whatever address StandInServer.start returns.
 */
fun serverUp() {
    RequestClient.HOST = StandInServer.start()
}

/** A server address nothing answers at. */
fun serverDown() {
    RequestClient.HOST = "http://127.0.0.1:1/api/v1/"
}

/**
 * Stores true under pay_status_key in the pay_status preferences; the tests check saving against
 * this flag.
 */
fun paid() = SPUtil.save(app, "pay_status", "pay_status_key", true)

fun picture(w: Int, h: Int, draw: (Canvas) -> Unit): String {
    // The bitmap starts blank, so pixels the draw step leaves untouched are transparent.
    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    // Written as a lossless PNG; nanoTime in the file name keeps pictures from the same test
    // apart.
    return File(app.cacheDir, "pic_${System.nanoTime()}.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
}

/**
 * Throws on a null path; an unreadable file makes decodeFile return null, which fails where the
 * result is first used.
 */
fun png(path: String?): Bitmap = BitmapFactory.decodeFile(path!!)

/** Starts the screen through its own startActivity from another screen, as the app does, and shows it. */
fun <T : Activity> open(screen: Class<T>, start: (Context) -> Unit): T {
    // A plain Activity acts as the caller. Its started intent must target the requested screen
    // before the real screen is built from it, and one idle afterwards lets posted startup work
    // run.
    val from = Robolectric.buildActivity(Activity::class.java).setup().get()
    start(from)
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(screen.name, intent.component!!.className)
    return Robolectric.buildActivity(screen, intent).setup().get().also { idle() }
}

/**
 * Runs main-looper tasks that fall due within the next 50 ms of virtual time.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

/**
 * Polls done, advancing the looper and sleeping 10 ms of real time between checks so background
 * threads can finish; after 20 s it fails with IllegalStateException.
 */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(10)
    }
}

/**
 * Prefers the text of a custom toast view, then the plain toast text, and gives an empty string
 * when no toast was shown.
 */
fun lastToast(): String =
    (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() ?: ShadowToast.getTextOfLatestToast() ?: ""

/** A finger drawn over the image from picture point (x0, y0) to (x1, y1). */
fun ImageView.stroke(x0: Float, y0: Float, x1: Float, y1: Float) {
    val p = floatArrayOf(x0, y0, x1, y1)
    // The image matrix maps picture coordinates to view coordinates; padding is then added because
    // touch positions are measured from the view's edge.
    imageMatrix.mapPoints(p)
    val t = SystemClock.uptimeMillis()
    // Down at the start point, then move and up at the end point, all with the same timestamp.
    for ((action, i) in listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 2, MotionEvent.ACTION_UP to 2)) {
        dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[i] + paddingLeft, p[i + 1] + paddingTop, 0))
    }
}

fun RecyclerView.tap(position: Int) {
    // Idles before the tap so the list has laid out its holders, and after it so posted click work
    // runs; the holder must be on screen or the !! throws.
    idle()
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    idle()
}
