package com.gartadex.ps.ui.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.gartadex.ps.R
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.view.ScratchView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Clear mark, colour repair, super resolution, resolution, compression and the result viewer. */
@RunWith(RobolectricTestRunner::class)
class AiToolsTest {
    @Before
    fun setUp() {
        serverUp()
        paid()
    }

    private fun Activity.shown() = (findViewById<ImageView>(R.id.imageView).drawable as BitmapDrawable).bitmap

    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()

    private fun Activity.next(): Intent = shadowOf(this).nextStartedActivity

    /** The file the last save wrote. */
    private fun lastSaved() = File(Constants.outPutPath).listFiles()!!.maxByOrNull { it.lastModified() }!!

    /**
     * The picker ignores a tap within 0.6 s of the last one it took (a static clock reading that
     * outlives a test), so its record is put far back, before and after this test's tap.
     */
    private fun pickerTapsAllowed() =
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1_000_000L)

    private fun grey(w: Int, h: Int) = picture(w, h) { it.drawColor(Color.GRAY) }

    @Test
    fun clearMarkFillsPaintedPixelsFromAround() {
        val path = picture(100, 60) { it.drawColor(Color.GRAY); it.clipRect(40, 20, 50, 30); it.drawColor(Color.RED) }
        val screen = open(ClearMarkActivity::class.java) { ClearMarkActivity.startActivity(it, path) }
        screen.findViewById<SeekBar>(R.id.strokeBar).progress = 100
        screen.findViewById<ScratchView>(R.id.drawBoardView).stroke(35f, 25f, 55f, 25f)
        screen.click(R.id.eraseConfirmClick)
        waitFor { screen.shown().getPixel(45, 25) == Color.GRAY }
        screen.click(R.id.imgSave)
        val viewer = screen.next()
        assertEquals(ImageActivity::class.java.name, viewer.component!!.className)
        assertEquals(5, viewer.getIntExtra("TYPE", 0))
        assertEquals(Color.GRAY, png(viewer.getStringExtra("imagePath")).getPixel(45, 25))
    }

    @Test
    fun colourRepairShowsResultAndServerFailureKeepsPicture() {
        val screen = open(ColourActivity::class.java) { ColourActivity.startActivity(it, grey(40, 30)) }
        serverDown()
        screen.click(R.id.startClick)
        waitFor { lastToast().startsWith("AI服务连接失败") }
        assertEquals(Color.GRAY, screen.shown().getPixel(5, 5))

        serverUp()
        screen.click(R.id.startClick)
        waitFor { screen.shown().getPixel(5, 5) != Color.GRAY }
        val repaired = screen.shown().getPixel(5, 5)
        assertTrue(Color.red(repaired) > Color.blue(repaired))
        screen.click(R.id.imgSave)
        val viewer = screen.next()
        assertEquals(6, viewer.getIntExtra("TYPE", 0))
        assertEquals(repaired, png(viewer.getStringExtra("imagePath")).getPixel(5, 5))
    }

    @Test
    fun superResolutionDoublesTheSize() {
        val screen = open(SuperResolutionActivity::class.java) { SuperResolutionActivity.startActivity(it, grey(60, 40)) }
        screen.click(R.id.startClick)
        waitFor { screen.shown().width == 120 }
        assertEquals("120 × 80", screen.findViewById<TextView>(R.id.sizeText).text.toString())
        screen.click(R.id.imgSave)
        val saved = png(lastSaved().path)
        assertEquals(120 to 80, saved.width to saved.height)
    }

    @Test
    fun resolutionSavesTheChosenSizeKeepingTheRatio() {
        val screen = open(ResolutionActivity::class.java) { ResolutionActivity.startActivity(it, grey(90, 60)) }
        screen.findViewById<EditText>(R.id.widthEdit).setText("30")
        assertEquals("20", screen.findViewById<EditText>(R.id.heightEdit).text.toString())
        screen.click(R.id.imgSave)
        val saved = png(lastSaved().path)
        assertEquals(30 to 20, saved.width to saved.height)
    }

    @Test
    fun compressionSavesSmallerFileOfSameSize() {
        val random = java.util.Random(7)
        val pixels = IntArray(80 * 80) { random.nextInt() or (0xFF shl 24) }
        val noise = picture(80, 80) { it.drawBitmap(Bitmap.createBitmap(pixels, 80, 80, Bitmap.Config.ARGB_8888), 0f, 0f, null) }
        val screen = open(CompressionActivity::class.java) { CompressionActivity.startActivity(it, noise) }
        screen.findViewById<SeekBar>(R.id.qualityBar).progress = 30
        screen.click(R.id.imgSave)
        val saved = lastSaved()
        assertTrue(saved.name.endsWith(".jpg"))
        assertTrue(saved.length() < File(noise).length())
        assertEquals(80 to 80, png(saved.path).let { it.width to it.height })
    }

    @Test
    fun unpaidSaveOpensPurchaseAndWritesNothing() {
        com.base.lib_base.tools.SPUtil.save(app, "pay_status", "pay_status_key", false)
        val screen = open(ResolutionActivity::class.java) { ResolutionActivity.startActivity(it, grey(20, 20)) }
        val before = File(Constants.outPutPath).list()?.size ?: 0
        screen.click(R.id.imgSave)
        assertEquals("com.gartadex.ps.ui.activitys.PayActivity", screen.next().component!!.className)
        assertEquals(before, File(Constants.outPutPath).list()?.size ?: 0)
    }

    @Test
    fun resultViewerSharesAndRedoRoutesByType() {
        val path = grey(20, 20)
        val viewer = open(ImageActivity::class.java) { ImageActivity.startActivity(it, path, 6) }
        viewer.click(R.id.wxClick)
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "com.tencent.mm", share.action to share.component!!.packageName)
        assertTrue(share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.path!!.endsWith(File(path).name))

        pickerTapsAllowed()
        viewer.click(R.id.repeatClick)
        viewer.next()
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = path }))
        val redo = viewer.next()
        assertEquals(ColourActivity::class.java.name to path, redo.component!!.className to redo.getStringExtra("PATH"))
        assertTrue(viewer.isFinishing)
        pickerTapsAllowed()
    }
}
