/*
 * Tests the screen that steps through a video's frames and saves one as a picture. Durations come
 * from FfprobeMetadataRetriever. The frame counter and time text are checked once background
 * extraction has filled frameCounter. Saving writes into a TestMediaStore gallery when the pay
 * flag is set and opens PayActivity when it is not.
 */
package com.gartadex.ps.video

import android.app.Dialog
import android.graphics.BitmapFactory
import android.provider.MediaStore
import com.base.lib_base.tools.SPUtil
import com.gartadex.ps.R
import com.gartadex.ps.waitUntil
import com.gartadex.ps.ui.activitys.VideoFrameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FfprobeMetadataRetriever::class])
class VideoFrameActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(path: String): VideoFrameActivity {
        val intent = startedBy { VideoFrameActivity.startActivity(it, path) }
        return Robolectric.buildActivity(VideoFrameActivity::class.java, intent).setup().get()
    }

    @Test
    fun extractsFramesAt10FpsAndSavesOneToTheGallery() {
        val video = File(tempDir(), "clip.mp4").path
        // 0.5 s at 25 fps, sampled at 10 fps, gives 5 frames, so the counter starts at 1/5.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=96x64:rate=25:duration=0.5", "-pix_fmt", "yuv420p", video)
        val gallery = TestMediaStore.install()
        SPUtil.save(app, "pay_status", "pay_status_key", true)
        val activity = open(video)
        val counter = activity.findViewById<android.widget.TextView>(R.id.frameCounter)
        // Empty until extraction finishes.
        waitUntil(60) { counter.text.isNotEmpty() }
        assertEquals("1/5", counter.text.toString())

        activity.findViewById<android.view.View>(R.id.nextFrameClick).performClick()
        assertEquals("2/5", counter.text.toString())
        // At 10 fps the second frame lies 0.1 s in.
        assertEquals("00:00.1", activity.findViewById<android.widget.TextView>(R.id.timeDisplay).text.toString())

        activity.findViewById<android.view.View>(R.id.saveClick).performClick()
        val name = gallery.rows.single().getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        // The name is passed as the message, so a failing match shows it.
        assertTrue(name, name.matches(Regex("ps_.+\\.png")))
        val saved = BitmapFactory.decodeFile(gallery.file(0).path)
        // The 96x64 source comes out at 720x480, the same 3:2 ratio scaled up.
        assertEquals(720 to 480, saved.width to saved.height)
        // TestMediaStore built this path from RELATIVE_PATH and DISPLAY_NAME.
        assertEquals(activity.savePath, gallery.file(0).path)
        assertTrue((ShadowDialog.getLatestDialog() as Dialog).isShowing)
    }

    @Test
    fun unreadableVideoClosesAndUnpaidSaveOpensPurchase() {
        val bad = File(tempDir(), "bad.mp4").apply { writeText("not a video") }
        // Text in a .mp4 makes ffprobe fail, which the shadow turns into IllegalArgumentException;
        // the screen must finish and toast during setup.
        assertTrue(open(bad.path).isFinishing)
        assertEquals("无法读取视频，请重新选择", ShadowToast.getTextOfLatestToast())

        val video = File(tempDir(), "clip.mp4").path
        ffmpeg("-f", "lavfi", "-i", "color=c=red:size=64x64:rate=10:duration=0.3", "-pix_fmt", "yuv420p", video)
        val gallery = TestMediaStore.install()
        val activity = open(video)
        // Save is expected to stay disabled until extraction is done.
        waitUntil(60) { activity.findViewById<android.view.View>(R.id.saveClick).isEnabled }
        activity.findViewById<android.view.View>(R.id.saveClick).performClick()
        assertEquals("com.gartadex.ps.ui.activitys.PayActivity", shadowOf(app).nextStartedActivity.component!!.className)
        // An unpaid save inserts nothing.
        assertTrue(gallery.rows.isEmpty())
    }
}
