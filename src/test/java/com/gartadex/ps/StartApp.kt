/*
 * Renders the app's launcher screen under Robolectric to a PNG file. StandInServer is started
 * first, so the app reads the right host. The launcher activity is then created, resumed and given
 * two seconds of main-looper time. Its window's decor view is drawn into an ARGB bitmap and
 * written to disk.
 */
package com.gartadex.ps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.io.File
import java.time.Duration

/**
 * The start command (README): starts the stand-in server (which sets ps.host, the app's server
 * setting), launches the app's launcher activity as the Android host does, and writes the first
 * screen to target/start/main.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the package manager, not from a named class, so the
        // activity drawn is whichever one the manifest marks as launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<android.app.Activity>, launch)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val root = activity.window.decorView
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(screen))
        val file = File("target/start/main.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen written to ${file.absolutePath}")
    }
}
