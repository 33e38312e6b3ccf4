/*
 * Tests the screen that turns a shared link into a playable, saveable video, against a local JDK
 * HttpServer acting as the video site. Text is pasted from the clipboard or typed into urlEdit.
 * Extract fetches the page, and a page carrying an og:video meta tag must lead to
 * VideoExtractPlayActivity with that video's URL. The play screen streams the video and saves the
 * downloaded bytes into a TestMediaStore gallery once the pay flag is set.
 */
package com.gartadex.ps.video

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.EditText
import android.widget.VideoView
import com.base.lib_base.tools.SPUtil
import com.gartadex.ps.R
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.ui.activitys.VideoExtractActivity
import com.gartadex.ps.ui.activitys.VideoExtractPlayActivity
import com.gartadex.ps.waitUntil
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class VideoExtractActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A 0.5 s blue 64x64 clip; its bytes are both served and compared with the saved gallery file,
     * so saving must copy the download unchanged.
     */
    private val clip = File(tempDir(), "clip.mp4").apply {
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:size=64x64:rate=10:duration=0.5", "-pix_fmt", "yuv420p", path)
    }.readBytes()

    /** A video site: a share page naming its video, the video itself, and a page naming none. */
    private val site = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        fun serve(path: String, type: String, bytes: ByteArray) = createContext(path) { ex ->
            ex.responseHeaders.add("Content-Type", type)
            // The exact body length is sent before the body, and closing the stream ends the
            // exchange.
            ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
        }
        // The URL uses the port the OS picked for port 0, so it points back at this same server.
        serve("/s/abc", "text/html", """<meta property="og:video" content="http://127.0.0.1:${address.port}/v/clip.mp4">""".toByteArray())
        serve("/s/none", "text/html", "<p>gone</p>".toByteArray())
        serve("/v/clip.mp4", "video/mp4", clip)
        start()
    }
    private val base = "http://127.0.0.1:${site.address.port}"

    /**
     * Frees the port after each test; 0 means open exchanges are not waited for.
     */
    @After
    fun stop() = site.stop(0)

    private fun open(): VideoExtractActivity {
        // Set before the activity is built, because setup() runs its lifecycle, and any request
        // made there, at once.
        RequestClient.HOST = StandInServer.start()
        return Robolectric.buildActivity(VideoExtractActivity::class.java, startedBy { VideoExtractActivity.startActivity(it) }).setup().get()
    }

    @Test
    fun sharedLinkPlaysItsVideoAndSavesItToTheGallery() {
        val activity = open()
        // The first opening shows a guide dialog; confirming it must record guide_shown in the
        // video_extract preferences.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmClick).performClick()
        assertEquals(true, SPUtil.getBoolean(app, "video_extract", "guide_shown", false))
        (app.getSystemService(ClipboardManager::class.java)).setPrimaryClip(ClipData.newPlainText("", "看看这个 $base/s/abc 复制打开"))
        activity.findViewById<View>(R.id.pasteClick).performClick()
        activity.findViewById<View>(R.id.extractClick).performClick()
        // Extraction runs in the background; the play screen is only started once it has finished.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }

        // Built from the intent the extract screen started, so the URL reaches the play screen the
        // way it would on a device.
        val play = Robolectric.buildActivity(VideoExtractPlayActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val video = play.findViewById<VideoView>(R.id.videoView)
        // It streams from the og:video URL, not from the share page.
        assertEquals("$base/v/clip.mp4", shadowOf(video).videoURIString)
        assertEquals(true, video.isPlaying)

        val gallery = TestMediaStore.install()
        SPUtil.save(app, "pay_status", "pay_status_key", true)
        play.findViewById<View>(R.id.saveClick).performClick()
        waitUntil { lastToast() == "视频已保存到相册" }
        assertArrayEquals(clip, gallery.file(0).readBytes())
    }

    @Test
    fun badLinksShowTheErrorAndUnpaidSaveOpensPurchase() {
        val activity = open()
        val edit = activity.findViewById<EditText>(R.id.urlEdit)
        edit.setText("没有链接的文字")
        activity.findViewById<View>(R.id.extractClick).performClick()
        // Text with no URL is rejected straight away, so this toast is checked without waiting.
        assertEquals("没有找到有效的链接", lastToast())
        edit.setText("$base/s/none")
        activity.findViewById<View>(R.id.extractClick).performClick()
        // A page with no og:video is fetched in the background, hence the wait for the not-found
        // toast.
        waitUntil { lastToast() == "未找到视频" }

        // Opened directly with the clip URL and no pay flag, so save must open PayActivity.
        val play = Robolectric.buildActivity(VideoExtractPlayActivity::class.java, startedBy { VideoExtractPlayActivity.startActivity(it, "$base/v/clip.mp4") }).setup().get()
        play.findViewById<View>(R.id.saveClick).performClick()
        assertEquals("com.gartadex.ps.ui.activitys.PayActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }
}
