/*
 * Calls the app's Api interface over real HTTP against StandInServer, blocking on each RxJava
 * answer and checking its code, message and data. Each test starts the server and sets
 * RequestClient.HOST before taking apiInstance. Account tests use a fresh random phone number.
 * StandInServer's helpers read issued codes and mark orders paid, which reaches states the calls
 * alone do not. The matting test goes through AiServiceClient in a blocking coroutine instead.
 */
package com.gartadex.ps.net

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StandInServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL

/** The app's RequestClient.apiInstance and AiServiceClient against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ServerApiTest {
    private lateinit var api: Api

    @Before
    fun setUp() {
        // HOST is assigned before apiInstance is read; the tests rely on that instance talking to
        // the server just started.
        RequestClient.HOST = StandInServer.start()
        api = RequestClient.apiInstance
    }

    private fun form(vararg pairs: Pair<String, String>) =
        FormBody.Builder().apply { pairs.forEach { add(it.first, it.second) } }.build()

    /**
     * "139" plus eight random digits gives an 11-digit number, so each test registers an account
     * the other tests do not touch.
     */
    private fun phone() = "139" + (10000000..99999999).random()

    /**
     * Runs the full code flow. It asks for a register code and reads the issued one from the
     * server. It checks that code "0000" is refused (code 0) and the issued code accepted (code
     * 1). It then returns the login token with the "Bearer " prefix that the authorised calls take
     * as their header value.
     */
    private fun registered(phone: String, password: String = "pw123456"): String {
        assertEquals(1, api.getCode(form("to" to phone, "scene" to "register")).blockingFirst().code)
        val code = StandInServer.lastCode(phone)!!
        val wrong = api.register(form("account" to phone, "password" to password, "password_confirmation" to password,
            "code" to "0000", "app_id" to "YOUR_APP_ID", "uuid" to "u-$phone")).blockingFirst()
        assertEquals(0, wrong.code)
        val ok = api.register(form("account" to phone, "password" to password, "password_confirmation" to password,
            "code" to code, "app_id" to "YOUR_APP_ID", "uuid" to "u-$phone")).blockingFirst()
        assertEquals(ok.message, 1, ok.code)
        return "Bearer " + api.login(form("account" to phone, "password" to password, "app_id" to "YOUR_APP_ID"))
            .blockingFirst().data!!.token!!
    }

    @Test
    fun codeRegisterLoginAndForgetPassword() {
        val phone = phone()
        registered(phone)
        // A wrong password still gets an ordinary answer, code 0 with the server's message, rather
        // than a failed call.
        val bad = api.login(form("account" to phone, "password" to "nope", "app_id" to "YOUR_APP_ID")).blockingFirst()
        assertEquals(0 to "账号或密码错误", bad.code to bad.message)

        api.getCode(form("to" to phone, "scene" to "forget_password")).blockingFirst()
        // reset sends a forget-password request with the given code and returns only the answer's
        // code, so one lambda checks both the wrong code and the issued one.
        val reset = { code: String -> api.forget(form("account" to phone, "app_id" to "YOUR_APP_ID", "new_password" to "newpw1",
            "new_password_confirmation" to "newpw1", "code" to code)).blockingFirst().code }
        assertEquals(0, reset("1"))
        assertEquals(1, reset(StandInServer.lastCode(phone)!!))
        val login = api.login(form("account" to phone, "password" to "newpw1", "app_id" to "YOUR_APP_ID")).blockingFirst()
        // Logging in with the new password returns the uuid given at registration, showing the
        // reset kept the same account.
        assertEquals("u-$phone", login.data!!.userinfo!!.uuid)

        // WeChat login is answered with a token and with the uuid sent in the request, here
        // "device-1".
        val wx = api.wxLogin(form("app_id" to "YOUR_APP_ID", "uuid" to "device-1", "code" to "auth-code")).blockingFirst()
        assertEquals("device-1", wx.data!!.userinfo!!.uuid)
        assertNotNull(wx.data!!.token)
    }

    @Test
    fun profileAvatarLogoutAndAccountDeletion() {
        val phone = phone()
        val token = registered(phone)
        // An unknown token gets code 0, not an error.
        assertEquals(0, api.getInfo("Bearer nothing").blockingFirst().code)

        // Four arbitrary bytes are enough, because the test only checks that the returned URL
        // serves back the same bytes.
        val png = byteArrayOf(1, 2, 3, 4)
        val part = MultipartBody.Part.createFormData("file", "head.png", png.toRequestBody("image/png".toMediaType()))
        val url = api.uploadHead(token, part).blockingFirst().data!!
        assertTrue(URL(url).readBytes().contentEquals(png))
        assertEquals(1, api.setInfo(token, form("avatar" to url, "nickname" to "小明", "signature" to "hi")).blockingFirst().code)
        val info = api.getInfo(token).blockingFirst().data!!.userinfo!!
        assertEquals(listOf("小明", "hi", url), listOf(info.nickname, info.signature, info.avatar))

        // After logOut the same token is refused. A new login, here with another app_id, gives the
        // token deleteAccount needs. After deletion the password login is refused.
        assertEquals(1, api.logOut(token).blockingFirst().code)
        assertEquals(0, api.getInfo(token).blockingFirst().code)
        val again = "Bearer " + api.login(form("account" to phone, "password" to "pw123456", "app_id" to "a")).blockingFirst().data!!.token
        assertEquals(1, api.deleteAccount(again).blockingFirst().code)
        assertEquals(0, api.login(form("account" to phone, "password" to "pw123456", "app_id" to "a")).blockingFirst().code)
    }

    @Test
    fun productsOrdersAndPaymentStayUnpaidUntilMarked() {
        val products = api.product("YOUR_APP_ID", "1").blockingFirst().data!!.data!!
        assertEquals(6, products.size)
        // products[4] is the fifth of the six products, and its id becomes the order's goods_id.
        // The returned order_no ties the later pay and query calls together.
        val orderNo = api.toPayOrder(form("goods_id" to products[4].id.toString(), "uuid" to "buyer", "app_id" to "a"))
            .blockingFirst().data!!.order_no!!
        // Type 1 answers with WeChat-style fields (prepayid, partnerid, noncestr), and type 2 with
        // a sign string. Both are checked to contain the order number.
        val wechat = api.toPay(form("type" to "1", "order_no" to orderNo)).blockingFirst().data!!
        assertTrue(wechat.prepayid!!.contains(orderNo) && wechat.partnerid != null && wechat.noncestr != null)
        assertTrue(api.toPay(form("type" to "2", "order_no" to orderNo)).blockingFirst().data!!.sign!!.contains(orderNo))

        // The order query and queryVip stay false until markOrderPaid runs, so creating an order
        // or asking to pay does not make the buyer VIP.
        val query = { api.queryOrder(form("uuid" to "buyer", "app_id" to "a", "order_no" to orderNo)).blockingFirst().data }
        assertEquals(false, query())
        assertEquals(false, api.queryVip("a", "buyer").blockingFirst().data)
        StandInServer.markOrderPaid(orderNo)
        assertEquals(true, query())
        assertEquals(true, api.queryVip("a", "buyer").blockingFirst().data)
        // A goods_id that matches no product gets code 0.
        assertEquals(0, api.toPayOrder(form("goods_id" to "99", "uuid" to "buyer", "app_id" to "a")).blockingFirst().code)
    }

    @Test
    fun shareLinkResolvesToTheVideoThePageNames() {
        // Binding to port 0 takes any free port. The page carries only an og:video meta tag, so
        // the returned download_url can only come from that tag.
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        page.createContext("/s/abc") { ex ->
            val html = """<html><head><meta property="og:video" content="http://cdn.example/v/clip.mp4"></head></html>""".toByteArray()
            ex.sendResponseHeaders(200, html.size.toLong()); ex.responseBody.use { it.write(html) }
        }
        page.start()
        try {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("url", "http://127.0.0.1:${page.address.port}/s/abc").build()
            assertEquals("http://cdn.example/v/clip.mp4", api.downloadVideo(body).blockingFirst().data!!.download_url)
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            page.stop(0)
        }
    }

    @Test
    fun mattingCutsTheSubjectFromItsBackground() {
        // A 40×40 white image gets a red square over x and y from 10 to 29. Pixel (2,2) lies in
        // the white background, and pixel (20,20) lies inside the square.
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (x in 10 until 30) for (y in 10 until 30) bitmap.setPixel(x, y, Color.RED)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "subject.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val url = runBlocking { AiServiceClient("device-1").runMattingPro(file, mapOf("mode" to "balanced")) }
        val bytes = URL(url).readBytes()
        val result = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // The background must come back fully transparent (alpha 0) and the subject unchanged.
        assertEquals(0, Color.alpha(result.getPixel(2, 2)))
        assertEquals(Color.RED, result.getPixel(20, 20))

        // A file holding text instead of image data makes runMattingPro throw, with the message
        // the app shows to the user.
        val broken = File(file.parent, "broken.png").apply { writeText("not an image") }
        val error = runCatching { runBlocking { AiServiceClient("device-1").runMattingPro(broken, emptyMap()) } }
        assertFalse(error.isSuccess)
        assertEquals("图片无法读取", error.exceptionOrNull()!!.message)
    }
}
