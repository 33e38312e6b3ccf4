/*
 * Drives the photo-to-music video screen and the template video screen under Robolectric, with
 * real ffmpeg making the audio and ffprobe checking the exported file. Each test builds the
 * activity from the intent its own startActivity sends. Photos arrive through the picture
 * selector's result callback and music through an ACTION_GET_CONTENT result, and the test then
 * polls with waitUntil until the background export shows its toast. The gallery is a
 * TestMediaStore installed before export, so gallery.file(0) is the first file the screen
 * inserted. Payment is marked by saving the pay_status flag; without it, export must open
 * PayActivity.
 */
package com.gartadex.ps.video

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.base.lib_base.tools.SPUtil
import com.gartadex.ps.R
import com.gartadex.ps.waitUntil
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.ui.activitys.PhotoMusicVideoActivity
import com.gartadex.ps.ui.activitys.SelectPicActivity
import com.gartadex.ps.ui.activitys.VideoModelActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FfprobeMetadataRetriever::class])
class PhotoMusicVideoActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets its own folder and sees no files
     * from another.
     */
    private val dir = tempDir()

    /**
     * Writes a solid-colour PNG of w by h pixels and returns its path; 80x60 and 40x90 below give
     * one landscape and one portrait photo for the portrait 1080x1920 output.
     */
    private fun photo(name: String, w: Int, h: Int, color: Int) = File(dir, name).apply {
        outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    private fun open(): PhotoMusicVideoActivity {
        // Granted before the activity is built, so the permissions are already in place when
        // setup() runs its whole lifecycle.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = startedBy { PhotoMusicVideoActivity.startActivity(it) }
        return Robolectric.buildActivity(PhotoMusicVideoActivity::class.java, intent).setup().get()
    }

    private fun pickPhotos(activity: Activity, vararg paths: String) {
        // the picker drops a tap within 600 ms of its last one (a static kept across tests)
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -60_000L)
        activity.findViewById<View>(R.id.addPhotoClick).performClick()
        // After the click, the listener the screen registered is read from the SelectorProviders
        // singleton and called with one LocalMedia per path, realPath and path both set, as a
        // confirmed pick would be.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(ArrayList(paths.map { LocalMedia.create().apply { realPath = it; path = it } }))
    }

    private fun pickMusic(activity: Activity, file: File) {
        activity.findViewById<View>(R.id.selectMusicClick).performClick()
        // The music button must start a GET_CONTENT request for a result; the file's URI then
        // comes back to the activity with RESULT_OK.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun photosAndMusicMakeAPortraitVideoAsLongAsTheMusic() {
        // A 1.2 s, 440 Hz sine from ffmpeg's lavfi source; the exported video is expected to last
        // as long as this.
        val music = File(dir, "song.m4a").apply { ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=1.2", path) }
        val gallery = TestMediaStore.install()
        // Saved before the screen opens, so export goes ahead instead of opening PayActivity.
        SPUtil.save(app, "pay_status", "pay_status_key", true)
        val activity = open()
        pickPhotos(activity, photo("a.png", 80, 60, Color.RED), photo("b.png", 40, 90, Color.BLUE))
        assertEquals("2/15", activity.findViewById<TextView>(R.id.photoCountTv).text.toString())
        pickMusic(activity, music)
        val durationTv = activity.findViewById<TextView>(R.id.musicDurationTv)
        // The duration view only becomes visible after the music has been read in the background;
        // 1.2 s is shown as 00:01.
        waitUntil(60) { durationTv.visibility == View.VISIBLE }
        assertEquals("时长 00:01", durationTv.text.toString())

        activity.findViewById<View>(R.id.exportClick).performClick()
        // The save toast is the sign that the background export has finished writing into the
        // gallery.
        waitUntil(60) { lastToast() == "视频已保存到相册" }
        val info = probe(gallery.file(0).path)
        // probe joins the values of several streams with commas, so this means one video stream
        // followed by one audio stream.
        assertEquals("video,audio", info["codec_type"])
        assertEquals("1080" to "1920", info["width"] to info["height"])
        // Within 0.1 s of the 1.2 s music, so the length follows the music rather than the number
        // of photos.
        assertEquals(1.2, info["duration"]!!.toDouble(), 0.1)
    }

    @Test
    fun exportNeedsPhotosMusicAndPurchase() {
        val activity = open()
        val export = activity.findViewById<View>(R.id.exportClick)
        export.performClick()
        assertEquals("请先添加照片", lastToast())
        pickPhotos(activity, photo("a.png", 20, 20, Color.RED))
        export.performClick()
        assertEquals("请先选择音乐", lastToast())

        // PNG data under an .m4a name has no audio stream, so the screen must refuse it with a
        // toast.
        pickMusic(activity, File(photo("noise.m4a", 8, 8, Color.GREEN)))
        waitUntil(60) { lastToast() == "无法读取该音乐" }
        pickMusic(activity, File(dir, "s.wav").apply { ffmpeg("-f", "lavfi", "-i", "sine=duration=0.5", path) })
        waitUntil(60) { activity.findViewById<View>(R.id.musicDurationTv).visibility == View.VISIBLE }
        // Photos and a readable 0.5 s wav are in place but no pay flag is saved, so export must go
        // to PayActivity.
        export.performClick()
        assertEquals("com.gartadex.ps.ui.activitys.PayActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun templateMakesTheChosenPhotosIntoAVideoOverItsSound() {
        val gallery = TestMediaStore.install()
        // Template index 1; the preview asserted below is video_model_2.mp4.
        val intent = startedBy { VideoModelActivity.startActivity(it, Constants.videoNameList[1]) }
        val activity = Robolectric.buildActivity(VideoModelActivity::class.java, intent).setup().get()
        assertTrue(shadowOf(activity.findViewById<VideoView>(R.id.videoView)).videoPath.endsWith("video_model_2.mp4"))
        activity.findViewById<View>(R.id.selButton).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The select button must ask SelectPicActivity for exactly 3 pictures through the SIZE
        // extra.
        assertEquals(SelectPicActivity::class.java.name to 3, request.intent.component!!.className to request.intent.getIntExtra("SIZE", 0))
        val chosen = arrayListOf(photo("1.png", 30, 40, Color.RED), photo("2.png", 30, 40, Color.GREEN), photo("3.png", 30, 40, Color.BLUE))
        // The chosen paths come back under REQUEST_DATA as a list of strings.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("REQUEST_DATA", chosen))
        activity.findViewById<View>(R.id.imgSave).performClick()
        assertEquals("com.gartadex.ps.ui.activitys.PayActivity", shadowOf(app).nextStartedActivity.component!!.className)

        // After the unpaid click has opened PayActivity, the same click with the flag saved must
        // export.
        SPUtil.save(app, "pay_status", "pay_status_key", true)
        activity.findViewById<View>(R.id.imgSave).performClick()
        waitUntil(60) { lastToast() == "视频已保存到相册" }
        val info = probe(gallery.file(0).path)
        assertEquals(listOf("video,audio", "1080", "1920"), listOf(info["codec_type"], info["width"], info["height"]))
        // Expected 2.0 s with an audio track, so the length comes from the template and not from
        // the three photos.
        assertEquals(2.0, info["duration"]!!.toDouble(), 0.1)
    }
}
