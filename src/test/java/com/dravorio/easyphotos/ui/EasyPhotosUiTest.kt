/*
 * Robolectric checks of two easyphotos parts: HorizontalCropableImageView and ImageUtils' size and
 * scaling helpers. The crop check attaches the view at 600×300, enters crop mode with a click, and
 * drags the handle with touch events. It then reads how much of a 1200-pixel-wide source bitmap
 * getCroppedBitmap keeps. The ImageUtils check writes a real 400×200 PNG and sizes it for several
 * containers and target sizes.
 */
package com.dravorio.easyphotos.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** easyphotos: the crop view's cropped bitmap and ImageUtils' sizes. */
@RunWith(RobolectricTestRunner::class)
class EasyPhotosUiTest {
    private val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun draggingTheHandleCropsTheBitmapFromTheRight() {
        val crop = HorizontalCropableImageView(act)
        act.setContentView(FrameLayout(act).apply { addView(crop, FrameLayout.LayoutParams(600, 300)) })
        // The source is twice the view's width; a single blue pixel at x=899 marks the last column
        // that should survive a trim down to 900.
        val source = Bitmap.createBitmap(1200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED); setPixel(899, 0, Color.BLUE) }
        crop.setImage(source)
        idle()
        // Before any click the view is not cropping and returns null.
        assertNull(crop.getCroppedBitmap(source))
        crop.performClick()
        idle()
        // After one click crop mode is on, and with the view at its full width the whole 1200px
        // source comes back.
        assertEquals(1200, crop.getCroppedBitmap(source)!!.width)

        // The child at index 2 is the handle the drag below moves.
        val handle = crop.getChildAt(2)
        // The handle is pressed near the right edge at 580 and dragged left to 430, with the
        // looper run after every event.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 580f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_MOVE to 430f, MotionEvent.ACTION_UP to 430f)) {
            crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 150f, 0))
            idle()
        }
        // The view shrinks to 450 wide, with the handle's centre sitting on the release point at
        // 430.
        assertEquals(450, crop.width)
        assertEquals(430f, handle.x + handle.width / 2f, 0f)
        val out = crop.getCroppedBitmap(source)!!
        // 450 of 600 view pixels is three quarters, and 0.75 × 1200 = 900 source columns; the
        // height of 100 is unchanged.
        assertEquals(900 to 100, out.width to out.height)
        // The blue marker lands on the last kept column, which shows the trim comes off the right
        // side.
        assertEquals(Color.BLUE, out.getPixel(899, 0))

        // Cropping another view and coming back keeps the trim; dragging the handle out restores it
        val other = HorizontalCropableImageView(act).also { (crop.parent as FrameLayout).addView(it) }
        other.performClick()
        crop.performClick()
        idle()
        // The 900-pixel trim is still there after crop mode has been on another view and come
        // back.
        assertEquals(900, crop.getCroppedBitmap(source)!!.width)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 430f, MotionEvent.ACTION_MOVE to 580f, MotionEvent.ACTION_UP to 580f)) {
            crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 150f, 0))
            idle()
        }
        // Dragging the handle back to 580 restores the full 600 width and the full 1200px output.
        assertEquals(600, crop.width)
        assertEquals(1200, crop.getCroppedBitmap(source)!!.width)
    }

    @Test
    fun imageUtilsSizeARealPngForItsContainerAndTarget() {
        val png = File(act.cacheDir, "wide.png")
        // A real 400×200 PNG (2:1) is written, so the helpers read actual image bounds from disk.
        png.outputStream().use { Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        fun size(orientation: Int, w: Int, h: Int) = ImageUtils.calculateOptimalSize(act, orientation, arrayOf(png.path), w, h).let { it.width to it.height }
        // Orientation 0 in a 300×100 space: the 2:1 image is held by the height of 100, which
        // gives 200×100.
        assertEquals(200 to 100, size(0, 300, 100))
        // Orientation 1 in 100×1000: the width of 100 limits it, which gives 100×50; orientation 0
        // with 50×100 is also expected to give 100×50.
        assertEquals(100 to 50, size(1, 100, 1000))
        assertEquals(100 to 50, size(0, 50, 100))
        // With no paths at all, the result is 0×0.
        assertEquals(0 to 0, ImageUtils.calculateOptimalSize(act, 0, arrayOf(), 1, 1).let { it.width to it.height })

        // Scaling into 100×100 keeps the 2:1 shape and gives 100×50.
        val scaled = ImageUtils.loadAndScaleImage(png.path, 100, 100)!!
        assertEquals(100 to 50, scaled.width to scaled.height)
        // A target bigger than the image leaves it at its own 400×200, so it is never scaled up.
        assertEquals(400 to 200, ImageUtils.loadAndScaleImage(png.path, 1000, 1000)!!.let { it.width to it.height })
        // A file that does not exist gives null instead of a bitmap.
        assertNull(ImageUtils.loadAndScaleImage(File(act.cacheDir, "none.png").path, 100, 100))
    }
}
