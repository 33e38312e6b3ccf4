/*
 * Robolectric tests of the text modify screen. A stroke marks painted text, the erase request goes
 * to whichever server serverUp or serverDown set, and the result or the error toast is checked.
 * The first test must let erasing finish before it adds text, because it then reads the added
 * TextView from the image container and saves the composite.
 */
package com.gartadex.ps.ui.activitys

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.gartadex.ps.tools.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Text modify: erase painted text on the stand-in server, add new text, save. */
@RunWith(RobolectricTestRunner::class)
class TextModifyActivityTest {

    /** Black "text" (a bar) on white: painted over, erased, replaced by new text in a font and colour. */
    @Test
    fun eraseTextAddNewTextAndSave() {
        serverUp()
        // A black bar at x 60..139, y 47..52 on white; the stroke along y 50 from x 50 to x 150
        // covers it end to end.
        val path = picture(200, 100) { it.drawColor(Color.WHITE); it.clipRect(60, 47, 140, 53); it.drawColor(Color.BLACK) }
        val screen = open(TextModifyActivity::class.java) { TextModifyActivity.startActivity(it, path) }
        val ui = screen.viewBinding
        ui.drawBoardView.stroke(50f, 50f, 150f, 50f)
        ui.eraseConfirmClick.performClick()
        // Erasing is finished when drawingImagePath has moved off the input path and the loading
        // dialog has closed.
        waitFor { screen.drawingImagePath != path && !screen.loadDialog!!.isShowing }
        assertEquals(Color.WHITE, screen.imageBitmap!!.getPixel(100, 50))
        // The painted mask is cleared once the erase is applied.
        assertEquals(0, Color.alpha(ui.drawBoardView.scratchedBitmap!!.getPixel(100, 50)))

        ui.textInput.setText("新字")
        // Colour item 4 and font item 1; the saved image is later searched for exactly
        // colorList[4].
        ui.colorRecyclerView.tap(4)
        ui.fontRecyclerView.tap(1)
        ui.addTextClick.performClick()
        idle()
        // Reads the third child of the container as the newly added text.
        val text = ui.imageContainer.getChildAt(2) as TextView
        val fonts = app.resources.getStringArray(com.gartadex.ps.R.array.fonts_sticker)
        // Requires the very same Typeface instance that the asset gives for fonts[1].
        assertSame(Typeface.createFromAsset(app.assets, fonts[1]), text.typeface)
        // This class has no setUp, so the paid flag is stored here, just before saving.
        paid()
        ui.imgSave.performClick()
        waitFor { screen.saveDialog!!.isShowing }
        assertTrue(screen.savePath!!.startsWith(Constants.outPutPath + "/ps_"))
        val saved = png(screen.savePath)
        val green = Color.parseColor(screen.colorList[4])
        val pixels = IntArray(saved.width * saved.height).also { saved.getPixels(it, 0, saved.width, 0, 0, saved.width, saved.height) }
        // Passes if at least one pixel of the saved image has the exact chosen colour.
        assertTrue(green in pixels)
    }

    @Test
    fun eraseFailureShowsTheError() {
        serverDown()
        val path = picture(60, 40) { it.drawColor(Color.GRAY) }
        val screen = open(TextModifyActivity::class.java) { TextModifyActivity.startActivity(it, path) }
        screen.viewBinding.drawBoardView.stroke(10f, 20f, 50f, 20f)
        screen.viewBinding.eraseConfirmClick.performClick()
        waitFor { !screen.loadDialog!!.isShowing }
        // On failure the erase button stays clickable and drawingImagePath stays on the input
        // picture.
        assertEquals("处理失败...", lastToast())
        assertTrue(screen.viewBinding.eraseConfirmClick.isClickable)
        assertEquals(path, screen.drawingImagePath)
    }
}
