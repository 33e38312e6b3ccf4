/*
 * Robolectric tests of the cut-out screen on a 120×80 white picture with a blue 40×40 square at x
 * 40..79, y 20..59. Pixel (2, 2) is background and (60, 40) is subject throughout. setUp starts
 * the server and opens the screen for every test. autoCut waits for the loading layout to hide,
 * and save waits for a new savePath before decoding it. Results are read either from the scratch
 * view's bitmap or from the saved PNG.
 */
package com.gartadex.ps.ui.activitys

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.bumptech.glide.Glide
import com.gartadex.ps.R
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** The cut-out screen against the stand-in server's matting. */
@RunWith(RobolectricTestRunner::class)
class ClippingActivityTest {
    private lateinit var screen: ClippingActivity

    /** A blue subject on a white ground. */
    @Before
    fun setUp() {
        serverUp()
        val path = picture(120, 80) { it.drawColor(Color.WHITE); it.clipRect(40, 20, 80, 60); it.drawColor(Color.BLUE) }
        screen = open(ClippingActivity::class.java) { ClippingActivity.startActivity(it, path) }
    }

    /**
     * The cut is finished when loadLayout is GONE; background replacement needs it to have run
     * first.
     */
    private fun autoCut() {
        screen.viewBinding.autoClick.performClick()
        waitFor { screen.viewBinding.loadLayout.visibility == View.GONE }
    }

    private fun save(): android.graphics.Bitmap {
        // Clearing savePath makes the wait below pass only once this save has set a new path, not
        // on a path left by an earlier save.
        screen.savePath = null
        screen.viewBinding.imgSave.performClick()
        waitFor { screen.savePath != null }
        assertTrue(screen.saveDialog!!.isShowing)
        return png(screen.savePath)
    }

    @Test
    fun autoCutOutShowsServerResultAndSavesTransparentCutOut() {
        serverDown()
        screen.viewBinding.autoClick.performClick()
        waitFor { screen.viewBinding.loadLayout.visibility == View.GONE }
        assertTrue(lastToast(), lastToast().startsWith("AI服务连接失败"))
        // After the failed request the corner pixel keeps full alpha, 255, so nothing was cut out.
        assertEquals(255, Color.alpha(screen.viewBinding.imageView.scratchedBitmap!!.getPixel(2, 2)))

        serverUp()
        autoCut()
        val shown = screen.viewBinding.imageView.scratchedBitmap!!
        assertEquals(0, Color.alpha(shown.getPixel(2, 2)))
        assertEquals(Color.BLUE, shown.getPixel(60, 40))
        assertEquals(app.getString(R.string.clipping_handle_ok), screen.viewBinding.loadingText.text.toString())
        // low-memory trims leave the shown result alone
        repeat(2) { Glide.get(app).clearMemory(); idle() }
        // After two memory clears with idling, the bitmap shown in zoomView must not be recycled.
        assertFalse((screen.viewBinding.zoomView.drawable as BitmapDrawable).bitmap.isRecycled)
        // A second automatic cut is refused with a toast instead of being sent again.
        screen.viewBinding.autoClick.performClick()
        assertEquals(app.getString(R.string.not_repeat_operation), lastToast())

        val saved = save()
        // Saved files go into the output folder with a ps_ prefix.
        assertTrue(screen.savePath!!.startsWith(Constants.outPutPath + "/ps_"))
        assertEquals(0, Color.alpha(saved.getPixel(2, 2)))
        assertEquals(Color.BLUE, saved.getPixel(60, 40))
    }

    @Test
    fun leavingWhileTheResultLoadsClosesQuietly() {
        screen.viewBinding.autoClick.performClick()
        // Waits until the screen holds a pending load target for the result, then tears the
        // activity down through its controller; the test passes if idling afterwards throws
        // nothing.
        waitUntil { ReflectionHelpers.getField<Any?>(screen, "resultTarget") != null }
        ReflectionHelpers.getField<ActivityController<*>>(shadowOf(screen), "controller").pause().stop().destroy()
        idle()
    }

    @Test
    fun manualEraseClearsPixelsAtStrokeWidth() {
        screen.viewBinding.smearClick.performClick()
        // With progress 10 and a stroke along y 40 from x 10 to x 110, a pixel 3 below the line is
        // cleared and one 7 below stays white. The cleared half-width therefore lies between 3 and
        // 7 picture pixels.
        screen.viewBinding.strokeBar.progress = 10
        screen.viewBinding.imageView.stroke(10f, 40f, 110f, 40f)
        val bitmap = screen.viewBinding.imageView.scratchedBitmap!!
        assertEquals(0, Color.alpha(bitmap.getPixel(60, 40)))
        assertEquals(0, Color.alpha(bitmap.getPixel(20, 43)))
        assertEquals(Color.WHITE, bitmap.getPixel(20, 47))
        // (60, 30) lies 10 above the line, inside the blue square, and stays blue.
        assertEquals(Color.BLUE, bitmap.getPixel(60, 30))
    }

    @Test
    fun replaceBackgroundWithColourAndImage() {
        autoCut()
        // Tab 1 holds the background options; colour item 2 must fill the top middle of the saved
        // image while the centre stays the blue subject.
        screen.viewBinding.tabLayout.getTabAt(1)!!.select()
        screen.viewBinding.colorRecyclerView.tap(2)
        var saved = save()
        assertEquals(Color.parseColor(Constants.color16[2]), saved.getPixel(saved.width / 2, 2))
        assertEquals(Color.BLUE, saved.getPixel(saved.width / 2, saved.height / 2))

        screen.viewBinding.imageRadioBt.performClick()
        screen.viewBinding.imageRecyclerView.tap(1)
        saved = save()
        // The top-middle pixel is compared with pixel (0, 0) of the chosen background resource,
        // decoded directly.
        val background = BitmapFactory.decodeResource(app.resources, Constants.clippingImageList[1]).getPixel(0, 0)
        assertEquals(background, saved.getPixel(saved.width / 2, 2))
        assertEquals(Color.BLUE, saved.getPixel(saved.width / 2, saved.height / 2))
    }
}
