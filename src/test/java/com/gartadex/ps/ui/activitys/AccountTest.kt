/*
 * Drives the account screens by view id names, resolved at run time through
 * resources.getIdentifier, with StandInServer answering. Its helpers read back accounts and issued
 * codes. Each test instance draws a new "138" phone number, since JUnit creates a fresh instance
 * per test. registeredAndLoggedIn writes the token and uuid preferences the way a login would.
 * Results are checked through toasts, preferences, server accounts and intents popped from the
 * application's started-activity queue.
 */
package com.gartadex.ps.ui.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.base.lib_base.tools.SPUtil
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.MathUtils
import com.gartadex.ps.tools.PackageUtils
import com.gartadex.ps.waitUntil
import com.gartadex.ps.wxapi.WXEntryActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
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
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.io.File
import java.net.URL
import java.time.Duration

/** The account screens, typed into and clicked, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()
    private val phone = "138" + (10000000..99999999).random()

    @Before
    fun setUp() {
        RequestClient.HOST = StandInServer.start()
    }

    /**
     * setup() runs create, start and resume before the activity is returned.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null) = Robolectric.buildActivity(cls, intent).setup().get()
    private fun Activity.type(id: String, text: String) = find<EditText>(id).setText(text)
    /**
     * performClick returns true only when a click listener ran, so a view without one fails at the
     * tap.
     */
    private fun Activity.click(id: String) = assertTrue(find<View>(id).performClick())
    private fun Activity.check(id: String) { find<CheckBox>(id).isChecked = true }
    private fun <V : View> Activity.find(id: String): V = findViewById(resources.getIdentifier(id, "id", packageName))
    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
    private fun string(id: Int) = app.getString(id)
    /**
     * Each preference lives in a file named after the value, under that name plus "_key":
     * "apptoken" is read from file "apptoken", key "apptoken_key".
     */
    private fun pref(name: String) = SPUtil.getString(app, name, name + "_key")
    /**
     * The application's queue holds screens started from any activity or from the app context.
     * Each call removes the intent it returns.
     */
    private fun started() = shadowOf(app).nextStartedActivity
    /**
     * Registers through the Api with the MathUtils.getBlueId value as uuid, logs in, and saves
     * token and uuid. It returns the raw token without "Bearer ".
     */
    private fun registeredAndLoggedIn(): String {
        val api = RequestClient.apiInstance
        api.register(FormBody.Builder().add("account", phone).add("password", "pw1").add("password_confirmation", "pw1")
            .add("code", "6688").add("app_id", "a").add("uuid", MathUtils.getBlueId(app)).build()).blockingFirst()
        val token = api.login(FormBody.Builder().add("account", phone).add("password", "pw1").add("app_id", "a").build())
            .blockingFirst().data!!.token!!
        SPUtil.save(app, "apptoken", "apptoken_key", token)
        SPUtil.save(app, "uuid", "uuid_key", MathUtils.getBlueId(app))
        return token
    }

    @Test
    fun registerThenLogInStoresTokenUuidAndVip() {
        // NowLoginActivity registers without an SMS code. A confirmation that differs ("pw2" vs
        // "pw1") shows R.string.affno. Matching passwords create the account with the getBlueId
        // uuid and switch to loginLayout.
        val screen = open(NowLoginActivity::class.java)
        screen.click("registerClick")
        screen.type("registerUserNameEdit", phone); screen.type("registerPassWordEdit", "pw1"); screen.type("affPassWordEdit", "pw2")
        screen.check("checkBox")
        screen.click("toLoginOrRegister")
        assertEquals(string(com.gartadex.ps.R.string.affno), toast())
        screen.type("affPassWordEdit", "pw1")
        screen.click("toLoginOrRegister")
        waitUntil { screen.find<View>("loginLayout").visibility == View.VISIBLE }
        assertEquals(MathUtils.getBlueId(app), StandInServer.account(phone)!!.uuid)

        // Marking the user paid before logging in lets the login store pay_status true along with
        // token and uuid, after which the screen finishes.
        StandInServer.markUserPaid(MathUtils.getBlueId(app))
        screen.type("loginUserNameEdit", phone); screen.type("loginPassWordEdit", "pw1")
        screen.click("toLoginOrRegister")
        waitUntil { SPUtil.getBoolean(app, "pay_status", "pay_status_key", false) }
        assertTrue(pref("apptoken")!!.isNotEmpty())
        assertEquals(MathUtils.getBlueId(app), pref("uuid"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun loginReportsMissingFieldsAgreementAndWrongPassword() {
        registeredAndLoggedIn()
        // Saving null clears the token registeredAndLoggedIn left, so the login screen starts
        // logged out.
        SPUtil.save(app, "apptoken", "apptoken_key", null)
        val screen = open(LoginActivity::class.java)
        // The checks come in a fixed order: phone, then password, then agreement, each with its
        // own toast. Only with all three filled does the request reach the server. The server
        // refuses the wrong password, and no token is stored.
        screen.click("loginClick")
        assertEquals(string(com.gartadex.ps.R.string.shurushouji), toast())
        screen.type("loginPhoneEdit", phone)
        screen.click("loginClick")
        assertEquals(string(com.gartadex.ps.R.string.shurumima), toast())
        screen.type("loginPasswordEdit", "wrong")
        screen.click("loginClick")
        assertEquals(string(com.gartadex.ps.R.string.yueduxieyi), toast())
        screen.check("check")
        screen.click("loginClick")
        waitUntil { toast() == "账号或密码错误" }
        assertNull(pref("apptoken"))
        assertFalse(screen.isFinishing)

        // The policy and agreement links start a screen with int extra "type" 0 and 1; -1 is only
        // the read default.
        screen.click("policyClick")
        assertEquals(0, started().getIntExtra("type", -1))
        screen.click("agreementClick")
        assertEquals(1, started().getIntExtra("type", -1))
        screen.click("registerClick")
        assertEquals(RegisterActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun smsCodeCountsDownAndRegisters() {
        val screen = open(RegisterActivity::class.java)
        val button = screen.find<TextView>("getCodeClick")
        screen.type("userName", phone)
        screen.click("getCodeClick")
        // The countdown starts at 59 with the button unclickable. One simulated second later it
        // shows 58, and 60 s after that it shows R.string.huoqu and is clickable again.
        waitUntil { button.text == "59" }
        assertFalse(button.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("58", button.text)

        screen.type("codeEdit", "0000")
        screen.type("passWord", "pw1"); screen.type("affPassWord", "pw1")
        screen.click("registerClick")
        // Without the agreement checked, registration stops on the agreement toast before any
        // request.
        assertEquals(string(com.gartadex.ps.R.string.yueduxieyi), toast())
        screen.check("check")
        screen.click("registerClick")
        // the typed code is sent: a wrong one is refused, the issued one registers
        waitUntil { toast() == "验证码错误" }
        assertNull(StandInServer.account(phone))
        screen.type("codeEdit", StandInServer.lastCode(phone)!!)
        screen.click("registerClick")
        waitUntil { StandInServer.account(phone) != null }
        // The server stores the typed password.
        assertEquals("pw1", StandInServer.account(phone)!!.password)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(string(com.gartadex.ps.R.string.huoqu), button.text)
        assertTrue(button.isClickable)
        screen.click("policyClick")
        assertEquals(0, started().getIntExtra("type", -1))
    }

    @Test
    fun forgotPasswordThenLogInWithTheNewOne() {
        registeredAndLoggedIn()
        val screen = open(ForgetActivity::class.java)
        screen.type("phoneEdit", phone)
        screen.click("getCodeClick")
        // Waits both for the server to issue a code and for the countdown to start, so the
        // lastCode read later is the current one.
        waitUntil { StandInServer.lastCode(phone) != null && screen.find<TextView>("getCodeClick").text == "59" }
        screen.type("passwordEdit", "newpw")
        // "0" is refused with the code-error toast. The issued code resets the password and closes
        // the screen, and the new password then logs in.
        screen.type("codeEdit", "0")
        screen.click("pushClick")
        waitUntil { toast() == "验证码错误" }
        screen.type("codeEdit", StandInServer.lastCode(phone)!!)
        screen.click("pushClick")
        waitUntil { screen.isFinishing }

        SPUtil.save(app, "apptoken", "apptoken_key", null)
        val login = open(LoginActivity::class.java)
        login.type("loginPhoneEdit", phone); login.type("loginPasswordEdit", "newpw"); login.check("check")
        login.click("loginClick")
        waitUntil { pref("apptoken") != null }
    }

    /**
     * Builds a SendAuth response bundle with the given errCode and auth code. It delivers the
     * bundle to WXEntryActivity through MMessageActV2, as the WeChat app would, then opens
     * WXEntryActivity with the intent that send started.
     */
    private fun weChatAnswers(errCode: Int): WXEntryActivity {
        val bundle = Bundle().apply {
            SendAuth.Resp().apply { this.errCode = errCode; code = "auth-code" }.toBundle(this)
            putString("wx_token_key", "com.tencent.mm.openapi.token")
        }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"; this.bundle = bundle
        })
        return open(WXEntryActivity::class.java, started())
    }

    @Test
    fun weChatLoginFromTheSdkResponse() {
        // With errCode -2 the screen closes and no token is stored. With 0 the auth code yields a
        // token and the screen closes. The server account "wx_" plus the getBlueId value carries
        // that value as its uuid.
        val cancelled = weChatAnswers(-2)
        assertTrue(cancelled.isFinishing)
        assertNull(pref("apptoken"))

        val screen = weChatAnswers(0)
        waitUntil { pref("apptoken") != null }
        assertTrue(screen.isFinishing)
        assertEquals(MathUtils.getBlueId(app), StandInServer.account("wx_" + MathUtils.getBlueId(app))!!.uuid)
    }

    @Test
    fun profileShownEditedWithNewAvatarAndShownAgain() {
        registeredAndLoggedIn()
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup()
        // MineActivity loads the profile over the network. "ID: " plus the getBlueId value appears
        // once it arrives, and an account with no nickname shows "神秘人2349".
        waitUntil { mine.get().find<TextView>("oneId").text == "ID: " + MathUtils.getBlueId(app) }
        assertEquals("神秘人2349", mine.get().find<TextView>("mineNameTv").text)

        val edit = open(EditMineDataActivity::class.java)
        edit.type("usernameEdit", "小明"); edit.type("signatureEdit", "爱修图")
        // nameSize shows the typed length over 8: the two characters of "小明" give "2/8".
        assertEquals("2/8", edit.find<TextView>("nameSize").text)
        val head = File(app.cacheDir, "head.png")
        // An 8×8 PNG is written so the uploaded avatar can be compared byte for byte with the
        // file.
        head.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app).grantPermissions(*Constants.notCameraPermissions)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the picker ignores taps in its first 600 ms
        edit.click("headClick")
        assertTrue(started().component!!.className.startsWith("com.luck.picture.lib"))
        // Calling the selector's result listener with the file acts as picking it. saveClick then
        // uploads it, saves nickname and signature, and closes the screen.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = head.path }))
        edit.click("saveClick")
        waitUntil { edit.isFinishing }
        val account = StandInServer.account(phone)!!
        assertEquals(listOf("小明", "爱修图"), listOf(account.nickname, account.signature))
        assertTrue(URL(account.avatar).readBytes().contentEquals(head.readBytes()))

        // Pausing and resuming makes MineActivity load the profile again, now with the edited name
        // and signature.
        mine.pause().resume()
        waitUntil { mine.get().find<TextView>("mineNameTv").text == "小明" }
        assertEquals("爱修图", mine.get().find<TextView>("mineInfoTv").text)
    }

    @Test
    fun logOutAndDeleteAccountClearTheStoredState() {
        val token = registeredAndLoggedIn()
        SPUtil.save(app, "pay_status", "pay_status_key", true)
        // outClick clears token and uuid and sets pay_status false. It also invalidates the token
        // on the server, so getInfo answers code 0, and starts MainActivity.
        open(MineActivity::class.java).click("outClick")
        waitUntil { pref("apptoken") == null }
        assertEquals(listOf(null, false), listOf(pref("uuid"), SPUtil.getBoolean(app, "pay_status", "pay_status_key", true)))
        assertEquals(0, RequestClient.apiInstance.getInfo("Bearer $token").blockingFirst().code)
        waitUntil { started()?.component?.className == MainActivity::class.java.name }

        registeredAndLoggedIn()
        // logoutClick deletes the account on the server and clears the token; each is polled.
        open(MineActivity::class.java).click("logoutClick")
        waitUntil { StandInServer.account(phone) == null }
        waitUntil { pref("apptoken") == null }
        // the next start reads the uuid as a String again
        assertNull(pref("uuid"))
    }

    @Test
    fun settingsAboutPrivacyInfoTextsAndWebPage() {
        // A saved token is all SettingActivity needs here. Its outClick clears the token at once,
        // with no wait, and starts MainActivity.
        SPUtil.save(app, "apptoken", "apptoken_key", "t")
        val settings = open(SettingActivity::class.java)
        settings.click("editClick")
        assertEquals(EditMineDataActivity::class.java.name, started().component!!.className)
        settings.click("outClick")
        assertNull(pref("apptoken"))
        assertEquals(MainActivity::class.java.name, started().component!!.className)

        // The version screen shows "V " followed by PackageUtils.getVersionCode.
        assertEquals("V " + PackageUtils.getVersionCode(app), open(VersionActivity::class.java).find<TextView>("packCodeText").text)

        // Type 0 shows the privacy text and type 1 the agreement text, each with its own title and
        // the other text not visible.
        for ((type, title) in listOf(0 to "隐私政策", 1 to "用户协议")) {
            PrivacyActivity.startActivity(settings, type)
            val page = open(PrivacyActivity::class.java, started())
            assertEquals(title, page.find<TextView>("titleTv").text)
            assertEquals(type == 0, page.find<View>("privacyText").visibility == View.VISIBLE)
            assertEquals(type == 1, page.find<View>("agreementText").visibility == View.VISIBLE)
        }

        // With type 2, InfoTextActivity shows the given title and the text of
        // R.string.info_share_text.
        InfoTextActivity.startActivity(settings, "第三方信息共享清单", 2)
        val info = open(InfoTextActivity::class.java, started())
        assertEquals("第三方信息共享清单", info.find<TextView>("titleTv").text)
        assertEquals(string(com.gartadex.ps.R.string.info_share_text), info.find<TextView>("privacyText").text.toString())

        // WebActivity shows the given title and loads the given URL in its WebView.
        WebActivity.startActivity(settings, "https://im.example/web/im", "专属客服")
        val web = open(WebActivity::class.java, started())
        assertEquals("专属客服", web.find<TextView>("titleText").text)
        assertEquals("https://im.example/web/im", shadowOf(web.find<android.webkit.WebView>("webView")).lastLoadedUrl)
    }
}
