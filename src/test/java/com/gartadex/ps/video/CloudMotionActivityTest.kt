package com.gartadex.ps.video

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.base.lib_base.tools.SPUtil
import com.gartadex.ps.R
import com.gartadex.ps.waitUntil
import com.gartadex.ps.ui.activitys.CloudMotionActivity
import com.gartadex.ps.view.CloudMotionView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.math.abs
import kotlin.math.min

/**
 * Robolectric tests of the cloud motion screen. A synthetic sky picture is opened, flow paths are
 * painted over the view in image fractions, and frozen areas are brushed. A video is then
 * generated, saved into a test media store and shared. The view's mask from snapshotMask is read
 * by alpha: above 200 counts as frozen, below 100 as free. The video is checked with probe and
 * ffmpeg by comparing frames 0 and 60 at chosen points.
 */
@RunWith(RobolectricTestRunner::class)
class CloudMotionActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The sky helper, the touch mapping and the raw frame offsets all depend on this 192×128 size.
     */
    private val w = 192
    private val h = 128

    /** Upper half: smooth blue sky whose green rises left to right; lower half: grass. */
    private fun sky(x: Int, y: Int) = if (y < h / 2) Color.rgb(0, x * 255 / w, 255) else Color.rgb(40, 160, 40)

    /**
     * Writes the picture pixel by pixel and starts the screen through its own startActivity. It
     * then waits until the mask exists and the view has a width; the single offscreen draw places
     * the image, which touch and the mask scale rely on.
     */
    private fun open(pixel: (Int, Int) -> Int = ::sky): CloudMotionActivity {
        val photo = File(tempDir(), "sky.png")
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        for (y in 0 until h) for (x in 0 until w) {
            bmp.setPixel(x, y, pixel(x, y))
        }
        photo.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = startedBy { CloudMotionActivity.startActivity(it, photo.path) }
        val activity = Robolectric.buildActivity(CloudMotionActivity::class.java, intent).setup().get()
        val view = activity.findViewById<CloudMotionView>(R.id.motionView)
        waitUntil(60) { view.snapshotMask() != null && view.width > 0 }
        // Robolectric lays out but does not draw frames; the view places the image when it draws
        view.draw(android.graphics.Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        return activity
    }

    /** Touches the view along points given in image fractions (0..1). */
    private fun touch(view: CloudMotionView, vararg points: Pair<Float, Float>) {
        // Fit-centre mapping. For example, a 400×400 view gives scale min(400/192, 400/128) ≈
        // 2.083, left 0 and top (400 − 266.7) / 2 ≈ 66.7.
        val scale = min(view.width.toFloat() / w, view.height.toFloat() / h)
        val left = (view.width - w * scale) / 2
        val top = (view.height - h * scale) / 2
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            // Each move is stamped one ms later than the last; UP is sent at the final point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, left + x * w * scale, top + y * h * scale, 0))
        }
        val (x, y) = points.last()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + points.size, MotionEvent.ACTION_UP, left + x * w * scale, top + y * h * scale, 0))
    }

    private fun click(activity: CloudMotionActivity, id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun animatesThePaintedPathAndKeepsFrozenAreasStill() {
        // Installs a test media store, whose rows and files the save step is checked against.
        val gallery = TestMediaStore.install()
        SPUtil.save(app, "pay_status", "pay_status_key", true)
        val activity = open()
        val view = activity.findViewById<CloudMotionView>(R.id.motionView)
        // Nine points from x 0.1 to x 0.9 at y 0.25 paint a flow path across the sky.
        touch(view, *Array(9) { 0.1f * (it + 1) to 0.25f })
        click(activity, R.id.toolFreeze)
        touch(view, 0.25f to 0.25f)
        // The dab covers the brush outline: frozen just inside it, not just outside it
        val mask = view.snapshotMask()!!
        // Brush radius in mask pixels: half the brush size in view pixels, divided by the view
        // scale to get image pixels, then scaled by mask size over image size along the shorter
        // side.
        val outline = view.brushSizePx / 2 / min(view.width.toFloat() / w, view.height.toFloat() / h) / min(w, h) * min(mask.width, mask.height)
        val cx = 0.25f * mask.width
        val cy = 0.25f * mask.height
        assertTrue(Color.alpha(mask.getPixel((cx + outline * 0.85f).toInt(), cy.toInt())) > 200)
        assertTrue(Color.alpha(mask.getPixel((cx + outline * 1.2f).toInt(), cy.toInt())) < 100)
        // A stroke coming in from outside the image is undone on its own
        touch(view, -0.1f to 0.2f, 0.5f to 0.2f)
        // Checked once right after the stroke and again after undo; only this stroke is removed,
        // and the earlier dab at (0.25, 0.25) stays frozen.
        assertTrue(Color.alpha(view.snapshotMask()!!.getPixel(mask.width / 2, (0.2f * mask.height).toInt())) > 200)
        click(activity, R.id.undoClick)
        assertTrue(Color.alpha(view.snapshotMask()!!.getPixel(mask.width / 2, (0.2f * mask.height).toInt())) < 100)
        assertTrue(Color.alpha(view.snapshotMask()!!.getPixel(cx.toInt(), cy.toInt())) > 200)

        // 3 s at 30 fps gives the 90 frames that nb_read_frames must report.
        click(activity, R.id.duration3)
        click(activity, R.id.generateClick)
        waitUntil(120) { activity.findViewById<View>(R.id.exportActions).visibility == View.VISIBLE }
        assertEquals("已生成 192×128，3 秒，30 fps", activity.findViewById<TextView>(R.id.statusTv).text.toString())
        click(activity, R.id.saveClick)
        waitUntil(60) { gallery.rows.isNotEmpty() && lastToast() == "已保存到相册" }
        val video = gallery.file(0).path
        assertEquals("90", probe(video)["nb_read_frames"])

        val raw = File(tempDir(), "f.rgb")
        // Extracts frames 0 and 60 as raw rgb24 written back to back, so frame 60 starts w × h × 3
        // bytes in; the byte offsets rely on the video staying 192×128.
        ffmpeg("-i", video, "-vf", "select=eq(n\\,0)+eq(n\\,60)", "-vsync", "0", "-f", "rawvideo", "-pix_fmt", "rgb24", raw.path)
        val bytes = raw.readBytes()
        // Averages the absolute per-channel difference between the two frames over a 6×6 block
        // centred on the point; for example, (0.6, 0.25) covers x 112..117 and y 29..34.
        fun change(fx: Float, fy: Float): Double {
            val x0 = (fx * w).toInt() - 3
            val y0 = (fy * h).toInt() - 3
            var sum = 0
            for (y in y0 until y0 + 6) for (x in x0 until x0 + 6) for (c in 0..2) {
                val i = (y * w + x) * 3 + c
                sum += abs((bytes[i].toInt() and 255) - (bytes[w * h * 3 + i].toInt() and 255))
            }
            return sum / 36.0 // summed over the three channels, per pixel
        }
        // The path area must move, while the brushed dab and the grass stay nearly still.
        assertTrue("path", change(0.6f, 0.25f) > 6)
        assertTrue("frozen by the brush", change(0.25f, 0.25f) < 3)
        assertTrue("frozen ground", change(0.6f, 0.8f) < 1)

        click(activity, R.id.shareClick)
        waitUntil(60) { shadowOf(activity).peekNextStartedActivity() != null }
        // The share starts a chooser, and the send intent inside it carries a stream URI that must
        // use the app's provider and read back the whole video.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.gartadex.ps.provider", uri.authority)
        assertEquals(File(video).length().toInt(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes().size })
    }

    @Test
    fun darkFoliageRisingIntoTheSkyStaysFrozen() {
        // a dark tree on the left reaching up near the top of the sky
        val view = open { x, y -> if (x < w / 4 && y >= h / 20) Color.rgb(30, 40, 35) else sky(x, y) }.findViewById<CloudMotionView>(R.id.motionView)
        val mask = view.snapshotMask()!!
        assertTrue(Color.alpha(mask.getPixel(mask.width / 8, mask.height / 10)) > 200)
        assertTrue(Color.alpha(mask.getPixel(mask.width * 3 / 5, (0.2f * mask.height).toInt())) < 100)
    }

    @Test
    fun generatingNeedsAPathAndExportingNeedsPurchase() {
        // This test never stores the paid flag. Generating with no path only shows a toast, while
        // export opens the purchase screen.
        val activity = open()
        click(activity, R.id.generateClick)
        assertEquals("请先画一条流动路径", lastToast())
        click(activity, R.id.headerExportClick)
        assertEquals("com.gartadex.ps.ui.activitys.PayActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }
}
