/*
 * Runs the collage, template, frame, multi-pick and project screens under Robolectric. Each result
 * is checked by decoding the PNG a save writes and reading pixels where each picture should land.
 * Picks never go through a real picker: pick() calls the result listener PictureSelector keeps in
 * its global config, and MediaStore queries reach FakeMedia, whose shared rows setUp empties and
 * each test refills. Every click or pick is followed by idle(), which runs the main looper long
 * enough to clear the double-click guard. saved() compares the output folder with a listing taken
 * before the save, so only the new file is decoded.
 */
package com.gartadex.ps

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.base.lib_base.tools.SPUtil
import com.dravorio.easyphotos.EasyPhotos
import com.dravorio.easyphotos.callback.SelectCallback
import com.dravorio.easyphotos.models.album.entity.Photo
import com.dravorio.easyphotos.ui.AlbumActivity
import com.dravorio.easyphotos.ui.PuzzleActivity
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.GlideEg
import com.gartadex.ps.ui.activitys.FrameMoreActivity
import com.gartadex.ps.ui.activitys.LongPuzzleActivity
import com.gartadex.ps.ui.activitys.ModelActivity
import com.gartadex.ps.ui.activitys.MyProjectActivity
import com.gartadex.ps.ui.activitys.PayActivity
import com.gartadex.ps.ui.activitys.SelectPicActivity
import com.gartadex.ps.ui.activitys.ShowImageActivity
import com.gartadex.ps.ui.activitys.TemModel1Activity
import com.gartadex.ps.ui.activitys.TemModel4Activity
import com.gartadex.ps.ui.activitys.TemModel6Activity
import com.gartadex.ps.ui.activitys.TemModel7Activity
import com.gartadex.ps.ui.activitys.TemModel9Activity
import com.gartadex.ps.ui.activitys.TemplateActivity
import com.gartadex.ps.ui.fragments.ModelFragment
import com.gartadex.ps.view.DragZoomableView
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Collages, templates and frames, driven as a user does; pickers answer through their result callbacks. */
@RunWith(RobolectricTestRunner::class)
class CollageTest {
    /**
     * The test application: files go into its cacheDir, and activities started through it are read
     * back from its shadow's started-activity queue.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so Constants.outPutPath is read on every use rather than once when the test object
     * is built.
     */
    private val out get() = File(Constants.outPutPath)

    @Before
    fun setUp() {
        // Grants the whole Constants.notCameraPermissions set up front, so screens that check
        // those permissions go on without asking.
        shadowOf(app).grantPermissions(*Constants.notCameraPermissions)
        // Registers FakeMedia under the MediaStore authority, so the screens' image queries are
        // answered from FakeMedia.rows.
        Robolectric.setupContentProvider(FakeMedia::class.java, MediaStore.AUTHORITY)
        // rows lives in a companion object and so outlasts a single test; clearing it keeps
        // earlier images out of later album listings.
        FakeMedia.rows.clear()
        // PictureSelector's double-click guard outlives a test's clock.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    }

    /**
     * Writes a w by h PNG of one colour into cacheDir under name and returns its path. The same
     * name overwrites the earlier file, and because PNG is lossless, getPixel reads the exact
     * colour back.
     */
    private fun png(name: String, color: Int, w: Int = 40, h: Int = 40): String {
        val f = File(app.cacheDir, "$name.png")
        val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f.path
    }

    /** Past PictureSelector's double-click guard, with the main looper run. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    /**
     * Answers the picker a screen has opened by calling the result listener in PictureSelector's
     * shared selector config with a one-item list, as if the user had chosen that file.
     */
    private fun pick(media: LocalMedia) =
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))

    /**
     * Fills both realPath and path with the file, so the screen finds it whichever field it reads.
     */
    private fun picked(path: String) = LocalMedia().apply { realPath = path; this.path = path }

    /**
     * Pulls started intents off the application's queue until one targets cls. Intents skipped on
     * the way are gone for later calls, and an empty queue yields null, which ends the sequence
     * and makes first() throw.
     */
    private fun started(cls: Class<*>): Intent =
        generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == cls.name }

    /**
     * setup() takes the activity through create, start and resume; the idle afterwards lets posted
     * work and the double-click window pass.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)) =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    /**
     * Looks the view id up by resource name at run time so tests can pass ids as strings;
     * performClick runs the listener at once and idle() then drains what it posted.
     */
    private fun click(a: Activity, name: String) =
        a.findViewById<View>(a.resources.getIdentifier(name, "id", a.packageName)).performClick().also { idle() }

    /**
     * A holder exists only for a position the list has laid out, so the !! fails for one that is
     * off screen.
     */
    private fun clickItem(list: RecyclerView, pos: Int) {
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        idle()
    }

    /** The file a save wrote (waits for saves done off the main thread). */
    private fun saved(before: Set<String>, prefix: String = "ps_"): Bitmap {
        // size holds the length seen in the previous round. A file counts as finished once it is
        // non-empty and the same length twice running, so a save still being written is not
        // decoded half-done; lengths 0, 512, 900, 900 return on the fourth round.
        var size = 0L
        repeat(200) {
            Thread.sleep(20)
            idle()
            val f = out.listFiles()?.firstOrNull { it.name.startsWith(prefix) && it.name !in before }
            if (f != null && f.length() > 0 && f.length() == size) return BitmapFactory.decodeFile(f.path)
            size = f?.length() ?: 0
        }
        // About four seconds of sleeps, plus idling, with no stable new file fails the test.
        throw AssertionError("nothing saved")
    }

    /**
     * Names only; list() gives null when the folder does not exist yet, which becomes an empty
     * set.
     */
    private fun files() = out.list().orEmpty().toSet()

    /**
     * Gives v's bounds in root's coordinates, which are the saved bitmap's pixel coordinates when
     * the bitmap is root's size; callers read the centre or a corner from the Rect.
     */
    private fun centre(root: ViewGroup, v: View) = Rect().also { v.getDrawingRect(it); root.offsetDescendantRectToMyCoords(v, it) }

    @Test
    fun longPuzzleSavesBothStripsWhole() {
        // The strip starts from a 40x20 red picture passed as PATH.
        val act = open(LongPuzzleActivity::class.java,
            Intent(app, LongPuzzleActivity::class.java).putExtra("PATH", png("a", Color.RED, 40, 20)))
        // addClick opens the picker. Its crop engine is then driven by hand with a 30x60 blue
        // source, and the Fragment's onActivityResult receives the crop result, from which
        // Crop.getOutput yields the output file.
        click(act, "addClick")
        var cropped: Intent? = null
        val dest = File(app.cacheDir, "crop.png")
        SelectorProviders.getInstance().selectorConfig.cropFileEngine.onStartCrop(object : Fragment() {
            @Deprecated("uCrop answers here")
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { cropped = data }
        }, Uri.fromFile(File(png("b", Color.BLUE, 30, 60))), Uri.fromFile(dest), arrayListOf(), Crop.REQUEST_CROP)
        // The picker result carries only cutPath, the cropped file.
        pick(LocalMedia().apply { cutPath = Crop.getOutput(cropped!!)!!.path })
        // The crop output is 30 pixels high, half the height of the 60-pixel source.
        assertEquals(30, BitmapFactory.decodeFile(dest.path).height)

        val strip = act.findViewById<LinearLayout>(R.id.verticalPuzzleView)
        var before = files()
        click(act, "imgSave")
        // Worked sizes for strip width W, with a 30x30 crop: red 40x20 scaled to W is W/2 high and
        // the crop is W high, so the save is W by 1.5W. y = W/4 falls in red and the bottom rows
        // in blue.
        val vertical = saved(before)
        assertEquals(strip.width, vertical.width)
        assertEquals(strip.width * 1.5f, vertical.height.toFloat(), 2f)
        assertEquals(Color.RED, vertical.getPixel(vertical.width / 2, strip.width / 4))
        assertEquals(Color.BLUE, vertical.getPixel(vertical.width / 2, vertical.height - 5))

        // horizontalClick switches to the row layout, where the pictures share the row height H
        // instead of the width.
        click(act, "horizontalClick")
        val row = act.findViewById<LinearLayout>(R.id.horizontalPuzzleView)
        before = files()
        click(act, "imgSave")
        val horizontal = saved(before)
        // At height H the 2:1 red picture is 2H wide and the square crop H wide, so the row totals
        // 3H and equals the two child widths.
        assertEquals(row.height, horizontal.height)
        assertEquals(row.getChildAt(0).width + row.getChildAt(1).width, horizontal.width)
        assertEquals(row.height * 3f, horizontal.width.toFloat(), 2f)
    }

    @Test
    fun frameDrawsOverThePhotoAndSaves() {
        // With the paid flag true, the save writes a file instead of starting PayActivity, as
        // fillTemplate shows.
        SPUtil.save(app, "pay_status", "pay_status_key", true)
        val more = open(FrameMoreActivity::class.java)
        // Third tab, second item, then a 60x80 green photo: the frame screen is started with
        // IMG_POS set to that item's resource from interestModelList.
        more.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        idle()
        clickItem(more.findViewById(R.id.recyclerView), 1)
        pick(picked(png("photo", Color.GREEN, 60, 80)))
        val intent = started(ModelActivity::class.java)
        assertEquals(Constants.interestModelList[1], intent.getIntExtra("IMG_POS", 0))

        val model = open(ModelActivity::class.java, intent)
        // Item 0 switches the frame to interestModelList[0]. The saved file then shows the frame's
        // own corner colour at (3, 3) and the green photo at the centre.
        clickItem(model.findViewById(R.id.recyclerView), 0)
        val before = files()
        click(model, "saveClick")
        val bmp = saved(before)
        val frame = BitmapFactory.decodeResource(app.resources, Constants.interestModelList[0]).getPixel(0, 0)
        assertEquals(frame, bmp.getPixel(3, 3))
        assertEquals(Color.GREEN, bmp.getPixel(bmp.width / 2, bmp.height / 2))
    }

    /**
     * Opens the template list and taps the entry at position. It fills slots 1 to slots with 50x30
     * pictures in red, green, blue and yellow, shrinks the first by pinching, then saves once
     * unpaid and once paid.
     */
    private fun fillTemplate(position: Int, cls: Class<out Activity>, slots: Int) {
        val list = open(TemplateActivity::class.java)
        clickItem(list.findViewById(R.id.recyclerView), position)
        val act = open(cls, started(cls))
        val colors = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW).take(slots)
        colors.forEachIndexed { i, c ->
            click(act, "placeholderClick${i + 1}")
            pick(picked(png("slot$i", c, 50, 30)))
        }
        // Half-span 140 down to 100 brings the fingers from 280 to 200 pixels apart, a shrink to
        // about 0.71 of the picture's size.
        pinch(act.findViewById(R.id.zoomableImage1), 140f, 100f)
        SPUtil.save(app, "pay_status", "pay_status_key", false)
        // before is taken ahead of both save clicks; the first, unpaid click is expected to start
        // PayActivity.
        val before = files()
        click(act, "saveClick")
        assertEquals(PayActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        SPUtil.save(app, "pay_status", "pay_status_key", true)
        click(act, "saveClick")
        val bmp = saved(before)
        // The saved picture is as wide as outPutLayout, so its pixels line up with coordinates
        // from centre().
        val root = act.findViewById<ViewGroup>(R.id.outPutLayout)
        assertEquals(root.width, bmp.width)
        // Every slot's centre shows its colour. A pixel two in from the slot's top-left corner
        // shows it for every slot but the first.
        colors.forEachIndexed { i, c ->
            val r = centre(root, act.findViewById(act.resources.getIdentifier("zoomableImage${i + 1}", "id", act.packageName)))
            assertEquals(c, bmp.getPixel(r.centerX(), r.centerY()))
            // the pinched picture shrank from its slot's corner
            assertEquals(i != 0, bmp.getPixel(r.left + 2, r.top + 2) == c)
        }
    }

    /** Two fingers put down level about the view's centre, moved to the given half-span, lifted. */
    private fun pinch(view: View, from: Float, to: Float) {
        // Pointer ids 0 and 1, shared by every event of the gesture.
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        // Pointer 0 sits half to the left of the centre and pointer 1 half to the right, so half
        // is half the finger distance. A count of 1 sends only pointer 0, for the first DOWN and
        // the last UP.
        fun event(action: Int, half: Float, count: Int = 2) = MotionEvent.obtain(0, 0, action, count, props,
            Array(2) { i -> MotionEvent.PointerCoords().apply { x = view.width / 2f + (2 * i - 1) * half; y = view.height / 2f } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from, 1))
        // POINTER_DOWN and POINTER_UP carry the second finger's index, 1, shifted into the
        // action's pointer-index bits.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from))
        // Moves go through the half-spans from - 10, the midpoint and to: for example 130, 120 and
        // 100 for a 140 to 100 pinch.
        for (half in listOf(from - 10, (from + to) / 2, to)) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, half))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), to))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, to, 1))
        idle()
    }

    /**
     * Template list position 0 opens TemModel1Activity with four slots.
     */
    @Test
    fun fourSlotTemplateSavesEachPicture() = fillTemplate(0, TemModel1Activity::class.java, 4)

    /**
     * Position 1 opens TemModel4Activity with three slots.
     */
    @Test
    fun threeSlotTemplateSavesEachPicture() = fillTemplate(1, TemModel4Activity::class.java, 3)

    @Test
    fun anUnreadablePickLeavesEachTemplateSlotEmpty() {
        // A file with a .png name that holds text, so decoding it as a bitmap fails.
        val junk = File(app.cacheDir, "junk.png").apply { writeText("not a picture") }.path
        for (cls in listOf(TemModel1Activity::class.java, TemModel4Activity::class.java, TemModel6Activity::class.java,
                TemModel7Activity::class.java, TemModel9Activity::class.java)) {
            // Each template screen is opened directly, without extras.
            val act = open(cls)
            click(act, "placeholderClick1")
            pick(picked(junk))
            // The placeholder staying visible shows the slot was left empty after the failed
            // decode.
            assertEquals(View.VISIBLE, act.findViewById<View>(R.id.placeholderClick1).visibility)
        }
    }

    @Test
    fun dragMovesThePictureInItsSlot() {
        val view = DragZoomableView(app)
        // A 100x100 view and bitmap, left half red and right half blue (columns 50 to 99).
        view.setScaleRange(0.25f, 5f)
        view.layout(0, 0, 100, 100)
        view.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.RED)
            for (x in 50 until 100) for (y in 0 until 100) setPixel(x, y, Color.BLUE)
        })
        // Events go to onTouchEvent directly, skipping dispatch, at y = 50 with only x changing.
        val touch = { action: Int, x: Float -> view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, 50f, 0)) }
        touch(android.view.MotionEvent.ACTION_DOWN, 60f)
        touch(android.view.MotionEvent.ACTION_MOVE, 90f)
        touch(android.view.MotionEvent.ACTION_UP, 90f)
        val shot = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(shot))
        // The drag from 60 to 90 moves the picture 30 pixels right. With it drawn 1:1 the red/blue
        // edge moves from 50 to 80, so x = 70 turns red and x = 85 is still blue.
        assertEquals(Color.RED, shot.getPixel(70, 50))
        assertEquals(Color.BLUE, shot.getPixel(85, 50))
    }

    @Test
    fun multiPickReturnsExactlySizePaths() {
        // Three gray pictures in one Camera bucket; SIZE 2 asks for exactly two.
        val paths = (0..2).map { png("g$it", Color.GRAY) }
        paths.forEach { FakeMedia.rows += it to "Camera" }
        val act = open(SelectPicActivity::class.java, Intent(app, SelectPicActivity::class.java).putExtra("SIZE", 2))
        val gallery = act.findViewById<RecyclerView>(R.id.recyclerGallery)
        (0..2).forEach { clickItem(gallery, it) }
        // The asserts pin the selection: after the three taps and the removal of the first
        // selected entry, only paths[1] is left, so Done keeps the screen open with the count
        // toast. Tapping item 2 then makes the pair.
        clickItem(act.findViewById(R.id.recyclerSelected), 0)
        click(act, "btnDone")
        assertFalse(act.isFinishing)
        assertEquals("请选择 2 张照片", ShadowToast.getTextOfLatestToast())
        clickItem(gallery, 2)
        click(act, "btnDone")
        assertEquals(Activity.RESULT_OK, shadowOf(act).resultCode)
        // The result carries the chosen paths as a serializable list under REQUEST_DATA, in
        // selection order.
        assertEquals(listOf(paths[1], paths[2]), shadowOf(act).resultIntent.getSerializableExtra("REQUEST_DATA"))
    }

    @Test
    fun collagePicksFromAnAlbumAndSavesThePuzzle() {
        // Two pictures in the Camera bucket and one in Shots; y is 80x20.
        FakeMedia.rows += png("x", Color.RED) to "Camera"
        FakeMedia.rows += png("y", Color.BLUE, 80, 20) to "Camera"
        FakeMedia.rows += png("z", Color.GREEN) to "Shots"
        val host = open(TemplateActivity::class.java)
        val fragment = ModelFragment()
        // The album is started from a ModelFragment added without a view to the template host.
        host.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        var got: ArrayList<Photo>? = null
        // Allows up to two photos. When the album returns, the callback keeps them and starts the
        // puzzle screen, which saves into outPutPath with names starting AlbumBuilder_.
        EasyPhotos.createAlbum(fragment, false, GlideEg.getInstance()).setCount(2).setPuzzleMenu(false)
            .setFileProviderAuthority("com.gartadex.ps.fileProvider").start(object : SelectCallback() {
                override fun onResult(photos: ArrayList<Photo>?, isOriginal: Boolean) {
                    got = photos
                    EasyPhotos.startPuzzleWithPhotos(host, photos, Constants.outPutPath, "AlbumBuilder", 103, false, GlideEg.getInstance())
                }
            })
        val intent = started(AlbumActivity::class.java)
        // leaving the album before its query ends is fine
        FakeMedia.hold = java.util.concurrent.CountDownLatch(1)
        // The fresh latch of count 1 blocks every FakeMedia query until countDown, so this first
        // album is destroyed with its query still waiting.
        Robolectric.buildActivity(AlbumActivity::class.java, intent).setup().destroy()
        FakeMedia.hold.countDown()
        // Gives the released query time to finish against the destroyed screen before a second
        // album opens.
        repeat(25) { Thread.sleep(20); idle() }
        val album = open(AlbumActivity::class.java, intent)
        val albums = album.findViewById<RecyclerView>(R.id.listView)
        // Albums load off the main thread, so this polls up to 100 rounds for two entries.
        repeat(100) { if ((albums.adapter?.itemCount ?: 0) < 2) { Thread.sleep(20); idle() } }
        assertEquals(2, albums.adapter!!.itemCount)
        clickItem(albums, 0)
        // The same id is looked up again once an album is open; taps on its first two items pick x
        // and y.
        val images = album.findViewById<RecyclerView>(R.id.listView)
        (0..1).forEach { clickItem(images, it) }
        click(album, "doneClick")
        assertEquals(listOf("x.png", "y.png"), got!!.map { it.name })

        val puzzle = open(PuzzleActivity::class.java, started(PuzzleActivity::class.java))
        clickItem(puzzle.findViewById(R.id.list_frames), 0)
        val before = files()
        click(puzzle, "btn_next")
        // The puzzle save uses the AlbumBuilder_ prefix. Red in the top quarter and blue in the
        // bottom quarter show x stacked over y.
        val bmp = saved(before, "AlbumBuilder_")
        assertEquals(Color.RED, bmp.getPixel(bmp.width / 2, bmp.height / 4))
        assertEquals(Color.BLUE, bmp.getPixel(bmp.width / 2, bmp.height * 3 / 4))
    }

    @Test
    fun myProjectsListsSavedWorksNewestFirst() {
        out.mkdirs()
        // ps_1 is dated near the epoch and ps_2 a minute ahead of now, so ps_2 must come first.
        // other.png lacks the ps_ prefix and stays out of the list.
        val old = File(out, "ps_1.png").apply { writeBytes(File(png("old", Color.RED)).readBytes()); setLastModified(1000) }
        val new = File(out, "ps_2.png").apply { writeBytes(old.readBytes()); setLastModified(System.currentTimeMillis() + 60_000) }
        File(out, "other.png").writeBytes(old.readBytes())
        val act = open(MyProjectActivity::class.java)
        val list = act.findViewById<RecyclerView>(R.id.recyclerView)
        // Counting the ps_ files in the folder keeps the check right if earlier files remain
        // there.
        assertEquals(out.list()!!.count { it.startsWith("ps_") }, list.adapter!!.itemCount)
        clickItem(list, 0)
        val intent = started(ShowImageActivity::class.java)
        assertEquals(new.path, intent.getStringExtra("PATH"))
        assertNotNull(open(ShowImageActivity::class.java, intent).findViewById<android.widget.ImageView>(R.id.img_show).drawable)
        // Listing and opening a work leave the older file in place.
        assertTrue(old.exists())
    }

    /** MediaStore's images, as the screens query them (with their "column LIKE ?" filters). */
    class FakeMedia : ContentProvider() {
        companion object {
            /**
             * Pairs of file path and bucket name, shared by every instance the tests register.
             */
            val rows = mutableListOf<Pair<String, String>>()
            /** Queries wait for it: a test holds them to leave a screen while they run. */
            var hold = java.util.concurrent.CountDownLatch(0)
        }

        /**
         * Gives a row's value for a column: the path, its file name, the bucket name, or the
         * bucket name's hashCode as bucket id, so pictures in one bucket share it. Any other
         * column gets the row's index in rows: with x and y in Camera and z in Shots, x and y
         * share a bucket id and the indexes are 0, 1 and 2.
         */
        private fun value(path: String, bucket: String, column: String): Any = when (column) {
            MediaStore.Images.Media.DATA -> path
            MediaStore.Images.Media.DISPLAY_NAME -> File(path).name
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> bucket
            MediaStore.Images.Media.BUCKET_ID -> bucket.hashCode().toLong()
            else -> rows.indexOf(path to bucket).toLong()
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                // Blocks here while a test holds the latch; a count-0 latch returns at once.
                hold.await()
                // Collects, in order, each column the selection writes as "column LIKE ?"; other
                // conditions are not applied.
                val likes = Regex("""(\w+) LIKE \?""").findAll(selection.orEmpty()).map { it.groupValues[1] }.toList()
                // The k-th LIKE column is matched against args[k] as a whole-value regex, with %
                // turned into .* and _ into a dot, so "Camera" keeps x and y. A null selection
                // keeps every row; rows come in insertion order, ignoring sort.
                rows.filter { (path, bucket) ->
                    likes.withIndex().all { (k, column) ->
                        Regex(args!![k].replace("%", ".*").replace("_", ".")).matches(value(path, bucket, column).toString())
                    }
                }.forEach { (path, bucket) -> addRow(projection!!.map { value(path, bucket, it) }.toTypedArray()) }
            }

        /**
         * Only query serves data; the other calls return null or zero rows changed.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
