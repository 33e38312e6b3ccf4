/*
 * Exercises ImageEditActivity from a 60x40 picture of rgb(200, 100, 50), opened each time through
 * the screen's own startActivity after Kit.device(). Tests tap the option list and its sub-lists,
 * drag bars and work the dialogs. Each then checks one of four outputs: the pixel at (5, 5) of
 * imgMain's bitmap, the filter ShadowGPUImage last recorded, the StickerView children of
 * frameLayout, or the PNG a paid save leaves in the output folder. The rules test checks helper
 * code the screen relies on.
 */
package com.gartadex.ps

import android.app.AlertDialog as PlatformAlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.gartadex.ps.Kit.bitmap
import com.gartadex.ps.Kit.click
import com.gartadex.ps.Kit.drag
import com.gartadex.ps.Kit.idle
import com.gartadex.ps.Kit.item
import com.gartadex.ps.Kit.touch
import com.gartadex.ps.Kit.waitFor
import com.gartadex.ps.tools.AndroidUtils
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.GPUImageFilterTools
import com.gartadex.ps.ui.activitys.ImageEditActivity
import com.gartadex.ps.ui.activitys.PayActivity
import com.gartadex.ps.view.StickerImageView
import com.gartadex.ps.view.StickerTextView
import com.gartadex.ps.view.StickerView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers.getField
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGPUImage::class])
class ImageEditActivityTest {
    /**
     * Set afresh by start() before every test.
     */
    private lateinit var a: ImageEditActivity

    @Before
    fun start() {
        Kit.device()
        a = Kit.open { ImageEditActivity.startActivity(it, Kit.image(60, 40, Color.rgb(200, 100, 50))) }
    }

    private fun <T : View> v(id: Int): T = a.findViewById(id)
    private fun list(id: Int): RecyclerView = v(id)
    /**
     * Reads a pixel well inside the picture from the bitmap imgMain currently shows.
     */
    private fun pixel() = bitmap(v(R.id.imgMain)).getPixel(5, 5)
    /**
     * Stickers are the StickerView children of frameLayout, in child order.
     */
    private fun stickers() = v<FrameLayout>(R.id.frameLayout).let { f -> (0 until f.childCount).map { f.getChildAt(it) }.filterIsInstance<StickerView>() }
    /**
     * A sticker's child 1 is treated as its selection controls; child 2 is the delete handle
     * clicked later.
     */
    private fun controlsShown(s: StickerView) = s.getChildAt(1).visibility == View.VISIBLE

    @Test
    fun filterPreviewsConfirmsCancelsAndResetRestores() {
        // Option 0 opens the filters. Filter 0 scales red by 1.2, so 200 becomes 240 while green
        // and blue stay 100 and 50; the change arrives asynchronously, hence waitFor.
        item(list(R.id.listOptions), 0)
        item(list(R.id.listFilterstype), 0) // C1: red x 1.2
        waitFor("filter") { pixel() == Color.rgb(240, 100, 50) }
        // Cancel drops the preview and shows the original picture again.
        click(v(R.id.cancelClick))
        assertEquals(Color.rgb(200, 100, 50), pixel())

        item(list(R.id.listOptions), 0)
        item(list(R.id.filterNames), 15) // black and white: saturation 0
        item(list(R.id.listFilterstype), 0)
        waitFor("bw filter") { Color.red(pixel()) == Color.green(pixel()) }
        click(v(R.id.confirmClick))
        // The confirmed black-and-white filter leaves equal channels: rgb(118, 118, 118) for this
        // picture.
        assertEquals(Color.rgb(118, 118, 118), pixel())

        // Reset asks first; its positive button restores the original even after a confirmed
        // filter.
        click(v(R.id.imgReset))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(PlatformAlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Color.rgb(200, 100, 50), pixel())
    }

    @Test
    fun adjustAndHslSetTheGpuFilters() {
        // Option 1 opens adjustments; item 0's bar drives the shared brightness filter in
        // Constants.filterAdjust.
        item(list(R.id.listOptions), 1)
        item(list(R.id.listAdjust), 0)
        drag(v(R.id.seekbarAdjust1), 75)
        val brightness = ShadowGPUImage.rendered.last()
        assertSame(Constants.filterAdjust[0], brightness)
        // Progress 75 of 100 gives brightness 0.5, on a scale where 50 is 0.
        assertEquals(0.5f, getField<Float>(brightness, "brightness"), 0.01f)

        item(list(R.id.listOptions), 2)
        drag(v(R.id.seekbarHue), 75)
        // The HSL bar renders a group of hue, saturation and brightness filters in that order.
        // Moving only hue to 75 sets 90 degrees, while saturation stays 1 and brightness 0.
        val group = ShadowGPUImage.rendered.last() as GPUImageFilterGroup
        assertEquals(90f, getField<Float>(group.mergedFilters[0] as GPUImageHueFilter, "hue"), 0.5f)
        assertEquals(1f, getField<Float>(group.mergedFilters[1] as GPUImageSaturationFilter, "saturation"), 0.01f)
        assertEquals(0f, getField<Float>(group.mergedFilters[2] as GPUImageBrightnessFilter, "brightness"), 0.01f)
    }

    @Test
    fun textAndEmojiStickersAreAddedAndSelected() {
        // Option 3 holds the text, sticker and border tools.
        item(list(R.id.listOptions), 3)
        click(v(R.id.llText))
        val textDialog = ShadowDialog.getLatestDialog()
        textDialog.findViewById<EditText>(R.id.dialogEditText).setText("Hi")
        // Font 1 gives a typeface other than the default; colour 2 is #F44336.
        item(textDialog.findViewById(R.id.list_font), 1)
        item(textDialog.findViewById(R.id.list_color), 2)
        click(textDialog.findViewById(R.id.btn_done))
        val text = stickers().single() as StickerTextView
        assertEquals("Hi", text.tv_main!!.text.toString())
        assertEquals(Color.parseColor("#F44336"), text.tv_main!!.currentTextColor)
        assertNotEquals(Typeface.DEFAULT, text.tv_main!!.typeface)

        click(v(R.id.llSticker))
        val emojiDialog = ShadowDialog.getLatestDialog()
        item(emojiDialog.findViewById(R.id.list_sticker_tab), 1)
        item(emojiDialog.findViewById(R.id.list_sticker), 0)
        // A new emoji sticker is selected on arrival, and the text sticker loses its controls.
        val emoji = stickers().filterIsInstance<StickerImageView>().single()
        assertTrue(controlsShown(emoji) && !controlsShown(text))

        // A touch on empty frame area at (1, 1) deselects every sticker.
        touch(v(R.id.frameLayout), MotionEvent.ACTION_DOWN, 1f, 1f)
        idle()
        assertTrue(stickers().none { controlsShown(it) })
        touch(text, MotionEvent.ACTION_DOWN, text.width / 2f, text.height / 2f)
        idle()
        assertTrue(controlsShown(text) && !controlsShown(emoji))
        // the top-left handle removes its own sticker only
        touch(emoji, MotionEvent.ACTION_DOWN, emoji.width / 2f, emoji.height / 2f)
        click(emoji.getChildAt(2))
        assertEquals(listOf(text), stickers())
        Kit.paid(true)
        click(v(R.id.imgSave))
        val png = BitmapFactory.decodeFile(File(Constants.outPutPath).listFiles()!!.single { it.name.startsWith("ps_") }.path)
        // Where the emoji sat, the saved picture shows the original colour, so the removed sticker
        // is not drawn.
        assertEquals(Color.rgb(200, 100, 50), png.getPixel((emoji.x + emoji.width / 2).toInt(), (emoji.y + emoji.height / 2).toInt()))
    }

    @Test
    fun borderThenSaveWritesThePictureAndSharesIt() {
        item(list(R.id.listOptions), 3)
        click(v(R.id.llBorder))
        // Border width follows the bar one pixel per step: progress 10 pads imageFrame by 10.
        drag(v<SeekBar>(R.id.seekbarBorder), 10)
        assertEquals(10, v<View>(R.id.imageFrame).paddingLeft)
        // Border colour 2 paints frameLayout's background #F44336.
        item(list(R.id.listBorder), 2)
        assertEquals(Color.parseColor("#F44336"), (v<View>(R.id.frameLayout).background as ColorDrawable).color)
        click(v(R.id.llSticker))
        item(ShadowDialog.getLatestDialog().findViewById(R.id.list_sticker), 0)

        Kit.paid(false)
        // Unpaid, the save starts PayActivity instead of writing a file.
        click(v(R.id.imgSave))
        assertEquals(PayActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        Kit.paid(true)
        click(v(R.id.imgSave))
        // The file name is ps_ followed by 17 digits and .png.
        val saved = File(Constants.outPutPath).listFiles()!!.single { it.name.matches(Regex("ps_\\d{17}\\.png")) }
        val png = BitmapFactory.decodeFile(saved.path)
        // (2, 2) lies in the 10-pixel border; (12, height - 12) lies just inside the picture.
        assertEquals(Color.parseColor("#F44336"), png.getPixel(2, 2))
        assertEquals(Color.rgb(200, 100, 50), png.getPixel(12, png.height - 12))
        val sticker = stickers().single()
        // The sticker art is checked with assertNear, since its colours can be a few steps off.
        Kit.assertNear(Color.parseColor("#E91E63"), png.getPixel((sticker.x + sticker.width / 2).toInt(), (sticker.y + sticker.height / 2).toInt()))

        // After a save, the latest dialog offers sharing. wxClick sends the saved file as
        // EXTRA_STREAM in an ACTION_SEND intent, which relies on the storage root Kit.device()
        // set.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.wxClick))
        val share = shadowOf(a.application).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith(saved.name))
    }

    @Test
    fun rules() {
        // 50 on a bar leaves hue, saturation and brightness unchanged
        val hue = GPUImageHueFilter()
        GPUImageFilterTools.FilterAdjuster(hue).adjust(50)
        assertEquals(0f, getField<Float>(hue, "hue"), 0.01f)
        // pictures are fitted into the screen area keeping their shape
        val fitted = AndroidUtils.resizeImageToNewSize(android.graphics.Bitmap.createBitmap(400, 100, android.graphics.Bitmap.Config.ARGB_8888), 200, 200)
        // Fitting 400x100 into 200x200 scales by the smaller of 200/400 and 200/100, which is 0.5,
        // giving 200x50.
        assertEquals(200 to 50, fitted.width to fitted.height)
        // an unreadable picture closes the screen with a message
        val broken = Kit.open<ImageEditActivity> { ImageEditActivity.startActivity(it, "/nowhere.png") }
        // A path with no file behind it makes the screen finish during creation.
        assertTrue(broken.isFinishing)
        // The failure toast's text is read from the toast's TextView.
        assertEquals("图片加载失败", (ShadowToast.getLatestToast().view as android.widget.TextView).text)
    }
}
