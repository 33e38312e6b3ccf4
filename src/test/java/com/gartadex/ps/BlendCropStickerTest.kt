/*
 * Robolectric checks that drive the blending, crop and sticker screens through Kit's helpers, then
 * read back what the screens and the saved PNGs hold. ShadowGPUImage stands in for GPU rendering
 * and collects every filter rendered in `rendered`, so blend choices can be inspected as filter
 * objects and their input bitmaps. Kit.device runs before each check; Kit.paid switches the paid
 * state that decides whether confirming or saving goes ahead. Saved output is found by file name
 * in Constants.outPutPath, and dialogs are reached through ShadowDialog.
 */
package com.gartadex.ps

import android.app.AlertDialog as PlatformAlertDialog
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.gartadex.ps.Kit.assertNear
import com.gartadex.ps.Kit.bitmap
import com.gartadex.ps.Kit.click
import com.gartadex.ps.Kit.drag
import com.gartadex.ps.Kit.idle
import com.gartadex.ps.Kit.item
import com.gartadex.ps.Kit.touch
import com.gartadex.ps.Kit.waitFor
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.dialog.ColorSelectDialog
import com.gartadex.ps.ui.activitys.BlendingActivity
import com.gartadex.ps.ui.activitys.CropActivity
import com.gartadex.ps.ui.activitys.PayActivity
import com.gartadex.ps.ui.activitys.StickerActivity
import com.gartadex.ps.view.DrawingView
import com.gartadex.ps.view.StickerImageView
import com.gartadex.ps.view.StickerView
import com.isseiaoki.simplecropview.CropImageView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.skydoves.colorpickerview.ColorPickerView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * ShadowGPUImage replaces GPU image rendering here; each filter it is given is appended to
 * ShadowGPUImage.rendered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGPUImage::class])
class BlendCropStickerTest {
    private val red = Color.rgb(200, 30, 30)
    private val green = Color.rgb(30, 160, 60)

    @Before
    fun device() = Kit.device()

    /**
     * Gives the one output file named ps_ followed by 17 digits and .png; if there is no such
     * file, or more than one, it gives null.
     */
    private fun saved(): File? = File(Constants.outPutPath).listFiles()?.singleOrNull { it.name.matches(Regex("ps_\\d{17}\\.png")) }
    /**
     * The first pixel of a drawable resource, used as that artwork's colour when comparing it with
     * what a screen shows.
     */
    private fun art(icon: Int) = BitmapFactory.decodeResource(Kit.app.resources, icon).getPixel(0, 0)

    @Test
    fun blendPicksTheTwoInputFilterAndEffectsGoOnTheirOwnOverlay() {
        val a = Kit.open<BlendingActivity> { BlendingActivity.startActivity(it, Kit.image(400, 300, green)) }
        fun <T : View> v(id: Int): T = a.findViewById(id)
        // Opens the blend tab, picks blend type 2, then blend image 1.
        click(v(R.id.llBlend))
        item(v(R.id.listBlendType), 2)
        item(v(R.id.listBlend), 1)
        // The last filter rendered is expected to be the overlay blend; its class must be
        // Constants.filtersBlend[2], its second input must show imgBlend[1], and that input must
        // be scaled to the main image's width.
        val blend = ShadowGPUImage.rendered.last() as GPUImageOverlayBlendFilter
        assertEquals(Constants.filtersBlend[2], blend.javaClass)
        assertNear(art(Constants.imgBlend[1]), blend.bitmap.getPixel(0, 0))
        assertEquals(bitmap(v(R.id.imgMain)).width, blend.bitmap.width)

        // Each effect tab has its own overlay ImageView and its own artwork set; the same steps
        // are repeated for light, texture and weather.
        for ((tab, overlay, set) in listOf(Triple(R.id.llLight, R.id.overlayLight, Constants.light2Array),
                Triple(R.id.llTexture, R.id.overlayTexture, Constants.stainArray), Triple(R.id.llWeather, R.id.overlayWeather, Constants.cloudArray))) {
            click(v(tab))
            // Type 1 makes the overlay visible with the set's first artwork; choosing item 1 swaps
            // it for the second.
            item(v(R.id.listBlendType), 1)
            val shown = v<ImageView>(overlay)
            assertEquals(View.VISIBLE, shown.visibility)
            assertNear(art(set[0].icon), bitmap(shown).getPixel(1, 1))
            item(v(R.id.listBlend), 1)
            assertNear(art(set[1].icon), bitmap(shown).getPixel(1, 1))
            // Dragging the seek bar to 200 sets the overlay's imageAlpha to 200.
            drag(v(R.id.seekbarBlend), 200)
            assertEquals(200, shown.imageAlpha)
        }
        // Once the other tabs have been used, the light overlay still shows the artwork picked for
        // it, so each overlay keeps its own choice.
        assertNear(art(Constants.light2Array[1].icon), bitmap(v(R.id.overlayLight)).getPixel(1, 1))

        // Saving only goes ahead once the paid state is set.
        Kit.paid(true)
        click(v(R.id.imgSave))
        // saved with the weather panel open: the whole picture
        val png = BitmapFactory.decodeFile(saved()!!.path)
        assertEquals(bitmap(v(R.id.imgMain)).let { it.width to it.height }, png.width to png.height)
    }

    @Test
    fun galleryBlendIsThePickedPictureOnEveryBlendType() {
        val a = Kit.open<BlendingActivity> { BlendingActivity.startActivity(it, Kit.image(400, 300, green)) }
        click(a.findViewById(R.id.llBlend))
        // a fresh app: the picker's double-tap guard keeps no time from an earlier test's clock
        ReflectionHelpers.setStaticField(DoubleUtils::class.java, "lastClickTime", 0L)
        // Opens the picture picker; n holds how many filters had been rendered before the pick.
        click(a.findViewById(R.id.effectGallery))
        var n = ShadowGPUImage.rendered.size
        // The picker's result callback is called directly, as if a 300×200 green-and-red picture
        // had been picked.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = Kit.image(300, 200, green, red) }))
        // Each pass waits for a new render, then switches to the next blend type, so four renders
        // are expected in all: the picked picture once, then types 1, 2 and 3.
        for (type in listOf(1, 2, 3)) {
            waitFor("blend") { ShadowGPUImage.rendered.size > n }
            n = ShadowGPUImage.rendered.size
            item(a.findViewById(R.id.listBlendType), type)
        }
        waitFor("blend") { ShadowGPUImage.rendered.size > n }
        // The second input of the last four filters must be the same bitmap each time, so the
        // picked picture carries over to every blend type.
        val blends = ShadowGPUImage.rendered.takeLast(4).map { (it as GPUImageTwoInputFilter).bitmap }
        assertTrue(blends.all { it.sameAs(blends[0]) })
    }

    @Test
    fun cropRatiosRotationFlipsAndConfirm() {
        val a = Kit.open<CropActivity> { CropActivity.startActivity(it, Kit.image(300, 200, green, red)) }
        val crop = a.findViewById<CropImageView>(R.id.cropImageView)
        val list = a.findViewById<RecyclerView>(R.id.listResize)
        // The first two ratio items are expected to keep the image's own width-to-height ratio.
        val full = crop.imageBitmap!!.width / crop.imageBitmap!!.height.toFloat()
        listOf(full, full, 1f, 0.8f, 2 / 3f, 1.5f, 0.75f, 4 / 3f, 0.5f, 2f, 9 / 16f, 16 / 9f).forEachIndexed { i, ratio ->
            item(list, i)
            val c = crop.croppedBitmap!!
            // The crop is compared as a ratio with 0.02 tolerance, since its pixel sizes are
            // rounded.
            assertEquals("item $i", ratio, c.width / c.height.toFloat(), 0.02f)
        }
        // Opens the rotate panel; cornerAt samples a pixel 2px in from the chosen corner of the
        // current image bitmap.
        click(a.findViewById(R.id.txtRotate))
        fun cornerAt(x: Boolean, y: Boolean) = crop.imageBitmap!!.let { it.getPixel(if (x) it.width - 3 else 2, if (y) it.height - 3 else 2) }
        click(a.findViewById(R.id.cropRotateLeft))
        // Rotating left puts the red corner at the bottom left, rotating right brings it back to
        // the top left, and each flip then moves it across one axis.
        assertEquals(red, cornerAt(false, true))
        click(a.findViewById(R.id.cropRotateRight))
        assertEquals(red, cornerAt(false, false))
        click(a.findViewById(R.id.flipHorizontal))
        assertEquals(red, cornerAt(true, false))
        click(a.findViewById(R.id.flipVertical))
        assertEquals(red, cornerAt(true, true))

        // Without the paid state, confirming the crop starts PayActivity instead of saving.
        Kit.paid(false)
        click(a.findViewById(R.id.cropConfirm))
        assertEquals(PayActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        Kit.paid(true)
        // Back on the ratio list, item 2 (1:1) is chosen before confirming; the save dialog,
        // recognised by its reMakeClick view, shows that saving has finished.
        click(a.findViewById(R.id.txtResize))
        item(list, 2)
        click(a.findViewById(R.id.cropConfirm))
        waitFor("save dialog") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.reMakeClick) != null } == true }
        val png = BitmapFactory.decodeFile(saved()!!.path)
        // The saved PNG has exactly the size of the cropped bitmap.
        assertEquals(crop.croppedBitmap!!.width to crop.croppedBitmap!!.height, png.width to png.height)
    }

    @Test
    fun drawEraseBakePickColourAddPhotoStickerAndSave() {
        val a = Kit.open<StickerActivity> { StickerActivity.startActivity(it, Kit.image(300, 200, Color.WHITE)) }
        val layout = a.findViewById<FrameLayout>(R.id.allImageLayout)
        // Paint mode adds exactly one DrawingView to the image layout, and all strokes go to it.
        click(a.findViewById(R.id.paintClick))
        val canvas = (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<DrawingView>().single()
        // One stroke is a press, a single move and a release.
        fun stroke(x0: Float, y0: Float, x1: Float, y1: Float) {
            touch(canvas, MotionEvent.ACTION_DOWN, x0, y0)
            touch(canvas, MotionEvent.ACTION_MOVE, x1, y1)
            touch(canvas, MotionEvent.ACTION_UP, x1, y1)
        }
        // A red horizontal stroke at y=50 with brush size 20, then an erase stroke straight down
        // at x=150 that cuts through it.
        click(a.findViewById(R.id.redClick))
        drag(a.findViewById(R.id.brushSizeSeekBar), 20)
        stroke(20f, 50f, 280f, 50f)
        click(a.findViewById(R.id.eraseButton))
        stroke(150f, 0f, 150f, 100f)
        // The colour dialog's picker is set to blue and confirmed; a second stroke is then drawn
        // at y=150.
        click(a.findViewById(R.id.moreColorsButton))
        val pickerDialog = ShadowDialog.getLatestDialog() as AlertDialog
        val picker = find<ColorPickerView>(pickerDialog.window!!.decorView)
        picker.selectByHsvColor(Color.BLUE)
        click(pickerDialog.getButton(PlatformAlertDialog.BUTTON_POSITIVE))
        stroke(20f, 150f, 280f, 150f)
        // Confirming draws the strokes into backgroundImage, which is then read back.
        click(a.findViewById(R.id.confirmClick))
        val baked = bitmap(a.findViewById(R.id.backgroundImage))
        assertEquals(Color.RED, baked.getPixel(50, 50))
        // The erased column stays white, and so does the point 30px below the red stroke.
        assertEquals(Color.WHITE, baked.getPixel(150, 50))
        assertEquals(Color.WHITE, baked.getPixel(50, 80))
        // The colour expected is whatever the picker reports, which is not compared with
        // Color.BLUE directly.
        assertEquals(picker.color, baked.getPixel(50, 150))

        click(a.findViewById(R.id.addClick))
        val config = SelectorProviders.getInstance().selectorConfig
        var compressed: String? = null
        // The picker's compress engine is called directly with a 40×40 green image file, and the
        // output path it hands back is kept.
        config.compressFileEngine.onStartCompress(a, arrayListOf(Uri.fromFile(File(Kit.image(40, 40, green))))) { _, out -> compressed = out }
        waitFor("compress") { compressed != null }
        // That compressed path is handed back as the picked result, which adds one
        // StickerImageView whose child 1 must be visible.
        config.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = compressed }))
        idle()
        val sticker = (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<StickerImageView>().single()
        assertEquals(View.VISIBLE, sticker.getChildAt(1).visibility)

        a.findViewById<View>(R.id.imgSave).performClick()
        // Right after the save click, a loading dialog with a visible ProgressBar is showing.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing && find<ProgressBar>(loading.window!!.decorView).isShown)
        // The save is finished once the output file exists and the loading dialog has closed.
        waitFor("saved") { saved() != null && !loading.isShowing }
        val png = BitmapFactory.decodeFile(saved()!!.path)
        // The PNG has the image layout's size, keeps the red stroke, and shows the green sticker
        // at its centre.
        assertEquals(layout.width to layout.height, png.width to png.height)
        assertEquals(Color.RED, png.getPixel(30, 50))
        assertEquals(green, png.getPixel((sticker.x + sticker.width / 2).toInt(), (sticker.y + sticker.height / 2).toInt()))
    }

    @Test
    fun rules() {
        // reset ends and removes the stickers whatever else the frame holds
        val a = Kit.open<BlendingActivity> { BlendingActivity.startActivity(it, Kit.image(60, 40, green)) }
        // A plain View and a StickerImageView are added before the reset is confirmed.
        val frame = a.findViewById<FrameLayout>(R.id.frameLayout)
        frame.addView(View(a))
        frame.addView(StickerImageView(a))
        click(a.findViewById(R.id.imgReset))
        click((ShadowDialog.getLatestDialog() as AlertDialog).getButton(PlatformAlertDialog.BUTTON_POSITIVE))
        // After the reset no StickerView is left, and exactly two children remain, counting the
        // plain View added above.
        assertTrue((0 until frame.childCount).none { frame.getChildAt(it) is StickerView } && frame.childCount == 2)
        // the colour dialog reports the colour touched on its wheel: white at the centre
        var picked = 0
        val dialog = ColorSelectDialog(a).apply { setOnColorSelectListener { picked = it } }
        dialog.show()
        idle()
        val wheel = find<com.gartadex.ps.tools.color.ColorPicker>(dialog.window!!.decorView)
        // One ACTION_DOWN at the wheel's centre; both coordinates use width / 2.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.width / 2f, wheel.width / 2f)
        assertNear(Color.WHITE, picked)
    }

    /**
     * The first view of type T found depth first under root; first() throws if there is none.
     */
    private inline fun <reified T : View> find(root: View): T = all(root).filterIsInstance<T>().first()

    /**
     * The root comes first, then each child's subtree in order, giving a pre-order list of every
     * view.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
}
