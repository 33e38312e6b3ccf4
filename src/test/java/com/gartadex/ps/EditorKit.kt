/*
 * Gives editor tests a device GPUImage can start on and a record of what it was asked to render:
 * ShadowGPUImage replaces the filtered-render call and appends each filter to rendered. Kit writes
 * test pictures, starts screens through their own start calls, and performs taps, list picks, bar
 * drags and polling. Kit.device() must run before a screen builds GPUImage, and every gesture
 * helper ends with a 300 ms idle of the main looper. rendered is static and never cleared, so
 * tests read its last entry.
 */
package com.gartadex.ps

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ConfigurationInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.base.lib_base.tools.SPUtil
import com.gartadex.ps.tools.Constants
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * Host stand-in for GPUImage's off-screen render (Robolectric has no OpenGL ES): the filter handed
 * to the render is recorded and the picture comes back unrendered.
 */
@Implements(value = GPUImage::class, isInAndroidSdk = false)
class ShadowGPUImage {
    /**
     * The GPUImage being shadowed, injected by Robolectric; its private filter field holds the
     * filter the screen set before asking for a render.
     */
    @RealObject
    lateinit var real: GPUImage

    /**
     * recycle is ignored and the input left intact; the mutable ARGB_8888 copy lets callers change
     * or recycle the result without touching the input.
     */
    @Implementation
    fun getBitmapWithFilterApplied(bitmap: Bitmap, recycle: Boolean): Bitmap {
        rendered += ReflectionHelpers.getField<GPUImageFilter>(real, "filter")
        return bitmap.copy(Bitmap.Config.ARGB_8888, true)
    }

    companion object {
        /**
         * Grows across renders and tests in one process; a test checks the filter behind its
         * latest gesture with last().
         */
        val rendered = mutableListOf<GPUImageFilter>()
    }
}

/** What the editor tests share: a device with OpenGL ES 2, test pictures, and user gestures. */
object Kit {
    val app: Context get() = RuntimeEnvironment.getApplication()

    /**
     * The device as a phone is: OpenGL ES 2 (GPUImage's constructor asks for it), and DCIM inside
     * the external storage root (Robolectric puts them in different folders; sharing needs it).
     */
    fun device() {
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
        // The directory two levels above the output folder becomes the external storage root: for
        // an output path root/a/b, the root is root.
        ShadowEnvironment.setExternalStorageDirectory(File(Constants.outPutPath).parentFile!!.parentFile!!.toPath())
    }

    /**
     * Sets the flag the editor's save checks; false sends a save to PayActivity.
     */
    fun paid(paid: Boolean) = SPUtil.save(app, "pay_status", "pay_status_key", paid)

    /** A PNG of one colour, its top-left quarter in another when corner is given. */
    fun image(w: Int, h: Int, color: Int, corner: Int = color): String {
        // The name holds the size and corner colour, so the same arguments reuse one file; when
        // corner equals color, the drawRect changes nothing.
        val file = File(app.cacheDir, "in_${w}x${h}_$corner.png")
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        Canvas(bitmap).drawRect(0f, 0f, w / 2f, h / 2f, Paint().apply { this.color = corner })
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /** Runs the screen's own start call from another screen and builds the activity it asked for. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(start: (Context) -> Unit): T {
        // A plain Activity serves as host. start must start an activity from it, or
        // nextStartedActivity is null and reading its component throws.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        val intent = shadowOf(host).nextStartedActivity
        val type = Class.forName(intent.component!!.className) as Class<T>
        // The class comes from the intent's component, so the caller's T must match it or the use
        // of the result fails with a ClassCastException.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /**
     * Runs 300 ms of main-looper time, so posted and delayed work due within it has run.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun item(list: RecyclerView, position: Int) {
        // Scrolling first makes the list lay out the position, so its holder exists.
        list.scrollToPosition(position)
        idle()
        click(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    fun touch(view: View, action: Int, x: Float, y: Float) {
        // Down time and event time are both now; dispatchTouchEvent lets the view route the event
        // to its children and listeners.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    /** A finger put down on the bar where the progress lies, then lifted. */
    fun drag(bar: SeekBar, progress: Int) {
        // x is where progress sits along the track between the paddings: with width 300, paddings
        // of 10 and max 100, progress 75 lands at 10 + 280 x 75 / 100 = 220.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * progress / bar.max.toFloat()
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.height / 2f)
        touch(bar, MotionEvent.ACTION_UP, x, bar.height / 2f)
        idle()
    }

    /**
     * Throws ClassCastException if the view's drawable is not a BitmapDrawable.
     */
    fun bitmap(view: ImageView): Bitmap = (view.drawable as BitmapDrawable).bitmap

    /** Placeholder art is drawn by ffmpeg, whose colours may be off by a step or two. */
    fun assertNear(expected: Int, actual: Int) = assertTrue("#%08X ~ #%08X".format(expected, actual),
        listOf(16, 8, 0).all { Math.abs((expected shr it and 255) - (actual shr it and 255)) <= 3 })

    fun waitFor(what: String, done: () -> Boolean) {
        // Checks before each idle, so a condition that is already true costs nothing; 200 rounds
        // of a 300 ms idle and a 10 ms sleep bound the wait.
        repeat(200) {
            if (done()) return
            idle()
            Thread.sleep(10)
        }
        fail("timed out: $what")
    }
}
