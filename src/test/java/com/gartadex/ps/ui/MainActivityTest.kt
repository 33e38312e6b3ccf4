/*
 * Drives MainActivity as a user would, with StandInServer on the network side and FakeMedia
 * registered as the MediaStore provider. start() builds a fresh activity and idles 700 ms, and
 * click() idles after each tap. next() pops the next intent the activity started, so expected
 * screens are consumed in order. Paid state is written straight into the "pay_status" preference.
 * The picker's result listener is called directly to act as choosing a photo.
 */
package com.gartadex.ps.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.base.lib_base.tools.SPUtil
import com.gartadex.ps.CollageTest.FakeMedia
import com.gartadex.ps.R
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.MathUtils
import com.gartadex.ps.ui.activitys.*
import com.gartadex.ps.waitUntil
import com.dravorio.easyphotos.ui.AlbumActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import okhttp3.FormBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.io.File
import java.time.Duration

/** The app from its launcher screen: MainActivity with Home and Mine. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        RequestClient.HOST = StandInServer.start()
        // Registering under MediaStore.AUTHORITY makes the app's media queries read
        // FakeMedia.rows. The rows are cleared because they outlive a single test.
        Robolectric.setupContentProvider(FakeMedia::class.java, MediaStore.AUTHORITY)
        FakeMedia.rows.clear()
        // DoubleUtils keeps lastClickTime in a static field. Resetting it to 0 stops a tap from an
        // earlier test from making the picker ignore the next one.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * idleFor advances simulated time, so callbacks delayed up to 700 ms run at once without real
     * waiting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { idle() }

    /**
     * Reads a custom toast view's TextView first, and falls back to the text Robolectric records
     * when the toast has no such view.
     */
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()

    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next started
     * screen, or null when there is none.
     */
    private fun next(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    private fun paid(value: Boolean) = SPUtil.save(app, "pay_status", "pay_status_key", value)

    @Test
    fun tabsSwitchAndVipIsQueriedAtStart() {
        val main = start()
        // VIP status is queried over the network at start. The test waits for the key to exist and
        // then reads it with a default of true, which proves the app stored false rather than
        // leaving the key missing.
        waitUntil { SPUtil.getAll(app, "pay_status").containsKey("pay_status_key") }
        assertFalse(SPUtil.getBoolean(app, "pay_status", "pay_status_key", true))
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        click(main, R.id.mineClick)
        assertEquals(1, pager.currentItem)
        click(main, R.id.homeClick)
        assertEquals(0, pager.currentItem)

        // Marking the MathUtils.getBlueId value paid on the server makes the next start's query
        // store true.
        StandInServer.markUserPaid(MathUtils.getBlueId(app))
        start()
        waitUntil { SPUtil.getBoolean(app, "pay_status", "pay_status_key", false) }
    }

    @Test
    fun ratePromptOnTheSecondStartOnlyAndBackTwiceExits() {
        start()
        // The rate prompt must be absent on the first start and shown on the second.
        assertNull(ShadowDialog.getLatestDialog())
        start()
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        prompt.findViewById<View>(R.id.noClick).performClick()
        // Tapping noClick is expected to store 100 under log_click. The !== check then shows that
        // the third start opened no new dialog.
        assertEquals(100, SPUtil.getInt(app, "log_click", "log_click_key", 0))
        val third = start()
        assertFalse(ShadowDialog.getLatestDialog() !== prompt)

        // One back press leaves the activity running; a second within the idle-free gap finishes
        // it.
        third.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(third.isFinishing)
        third.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(third.isFinishing)
    }

    @Test
    fun eachImageTileOpensItsScreenWithThePickedPathAndTheGateStopsUnpaid() {
        // Permissions are granted up front, so each tile goes straight to the picture selector.
        shadowOf(app).grantPermissions(*Constants.notCameraPermissions)
        val main = start()
        val picture = File(app.cacheDir, "pick.png").apply { writeBytes(byteArrayOf(1)) }.path
        // With pay_status false, the gated tile starts nothing.
        paid(false)
        click(main, R.id.function3Click)
        assertNull(next(main))

        paid(true)
        val tiles = mapOf(
            R.id.function1Click to ImageEditActivity::class.java, R.id.function3Click to BlendingActivity::class.java,
            R.id.function4Click to CropActivity::class.java, R.id.function6Click to ClippingActivity::class.java,
            R.id.function7Click to ClearMarkActivity::class.java, R.id.function15Click to ClearMarkActivity::class.java,
            R.id.function8Click to ColourActivity::class.java, R.id.function9Click to TextModifyActivity::class.java,
            R.id.function11Click to LongPuzzleActivity::class.java, R.id.stickerClick to StickerActivity::class.java,
            R.id.function13Click to SuperResolutionActivity::class.java, R.id.function14Click to ResolutionActivity::class.java,
            R.id.function16Click to CompressionActivity::class.java, R.id.dynamicPhotoClick to CloudMotionActivity::class.java,
            R.id.function12Click to VideoFrameActivity::class.java)
        // Each tile first starts the selector. Calling its result listener with a LocalMedia whose
        // paths are the file acts as picking it. The tile's own screen must then start with that
        // path as one of its extras. function7Click and function15Click both open
        // ClearMarkActivity.
        for ((tile, screen) in tiles) {
            click(main, tile)
            assertTrue(next(main)!!.component!!.className.startsWith("com.luck.picture"))
            SelectorProviders.getInstance().selectorConfig.onResultCallListener
                .onResult(arrayListOf(LocalMedia().apply { realPath = picture; path = picture }))
            val opened = next(main)!!
            assertEquals(screen.name, opened.component!!.className)
            assertTrue(screen.name, opened.extras!!.keySet().any { opened.extras!!.get(it) == picture })
            // Idling lets callbacks from this tile run before the next tap.
            idle()
        }
        // These tiles open their screen without the picker. function10Click and moreClick share
        // FrameMoreActivity, and function2Click opens the album library's AlbumActivity.
        val direct = mapOf(R.id.function5Click to TemplateActivity::class.java, R.id.function10Click to FrameMoreActivity::class.java,
            R.id.musicPhotoClick to PhotoMusicVideoActivity::class.java, R.id.function17Click to VideoExtractActivity::class.java,
            R.id.moreClick to FrameMoreActivity::class.java, R.id.function2Click to AlbumActivity::class.java)
        for ((tile, screen) in direct) {
            click(main, tile)
            assertEquals(screen.name, next(main)!!.component!!.className)
        }
        // The template list's item at position 1 opens VideoModelActivity with
        // Constants.videoNameList[1] among its extras, matching the index.
        main.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val template = next(main)!!
        assertEquals(VideoModelActivity::class.java.name, template.component!!.className)
        assertTrue(template.extras!!.keySet().any { template.extras!!.get(it) == Constants.videoNameList[1] })
        // For a paid user, settingClick only shows the VIP toast and starts no screen.
        click(main, R.id.settingClick)
        assertEquals("恭喜您已经成为尊贵的VIP", toast())
    }

    @Test
    fun recentPhotosAndMyProjectsComeFromTheMediaStore() {
        shadowOf(app).grantPermissions(*Constants.notCameraPermissions)
        // Three rows in different folders; the camera tab is expected to list two of them and My
        // Projects one.
        FakeMedia.rows += "/sdcard/DCIM/Camera/IMG_1.jpg" to "Camera"
        FakeMedia.rows += "/sdcard/DCIM/PS/ps_2.png" to "PS"
        FakeMedia.rows += "/sdcard/Download/other.png" to "Download"
        val main = start()
        val list = main.findViewById<RecyclerView>(R.id.imageRecyclerView)
        click(main, R.id.cameraClick)
        assertEquals(2, list.adapter!!.itemCount)
        click(main, R.id.myProjectClick)
        assertEquals(1, list.adapter!!.itemCount)
        // with no saved works left, My Projects empties the list the camera tab filled
        FakeMedia.rows.removeAt(1)
        click(main, R.id.cameraClick)
        click(main, R.id.myProjectClick)
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.noPhotoText).visibility)
    }

    @Test
    fun customerServiceAndMineActions() {
        val main = start()
        click(main, R.id.messageClick)
        // Unpaid, the dialog's h5Click only shows the membership toast. Paid, it opens an
        // AlertDialog whose positive button starts WebActivity.
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<Button>(R.id.h5Click).performClick()
        assertEquals("成为会员即可解锁VIP专属服务特权", toast())
        paid(true)
        click(main, R.id.messageClick)
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.h5Click).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(WebActivity::class.java.name, next(main)!!.component!!.className)

        click(main, R.id.mineClick)
        // The copied text is "ID:" followed by the MathUtils.getBlueId value.
        click(main, R.id.copyOneIdClick)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(MathUtils.getBlueId(app), clip.getItemAt(0).text.toString().removePrefix("ID:"))
        // A 100-byte file goes into the cache dir, and clearClick must leave that directory with
        // no entries at all.
        File(app.cacheDir, "junk.bin").writeBytes(ByteArray(100))
        click(main, R.id.clearClick)
        assertEquals(0, app.cacheDir.listFiles()!!.size)
        click(main, R.id.feedBackClick)
        val feedback = ShadowDialog.getLatestDialog()
        feedback.findViewById<EditText>(R.id.contentEt).setText("好用")
        // Submitting the typed feedback closes the dialog.
        feedback.findViewById<Button>(R.id.affClick).performClick()
        assertFalse(feedback.isShowing)

        // Mine shows noLoginLayout without a token. After one is saved, calling the MineFragment's
        // onResume directly makes it read the token again and show loginLayout. The fragment is
        // found by its simple class name.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.noLoginLayout).visibility)
        SPUtil.save(app, "apptoken", "apptoken_key", "t")
        val mine = main.supportFragmentManager.fragments.first { it.javaClass.simpleName == "MineFragment" } as Fragment
        mine.onResume()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.loginLayout).visibility)

        // deleting the account clears the stored uuid, which the next start reads as a String
        val api = RequestClient.apiInstance
        // The account is registered directly through the Api, and its token and uuid are saved as
        // a login would save them. logoutClick must then delete the account on the server and
        // clear the token and uuid.
        val phone = "139" + (10000000..99999999).random()
        api.register(FormBody.Builder().add("account", phone).add("password", "p").add("password_confirmation", "p")
            .add("code", "6688").add("app_id", "a").add("uuid", "u").build()).blockingFirst()
        SPUtil.save(app, "apptoken", "apptoken_key", api.login(FormBody.Builder().add("account", phone).add("password", "p")
            .add("app_id", "a").build()).blockingFirst().data!!.token)
        SPUtil.save(app, "uuid", "uuid_key", "u")
        click(main, R.id.logoutClick)
        // Both effects happen asynchronously, so they are polled together.
        waitUntil { StandInServer.account(phone) == null && SPUtil.getString(app, "apptoken", "apptoken_key") == null }
        assertNull(SPUtil.getString(app, "uuid", "uuid_key"))
    }

}
