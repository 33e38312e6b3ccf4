package com.base.lib_base

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.base.lib_base.funinterfaces.IBaseRequestImp
import com.base.lib_base.net.ARequstCall
import com.base.lib_base.net.BaseBack
import com.base.lib_base.net.LibApi
import com.base.lib_base.net.LogForJson
import com.base.lib_base.net.Request
import com.base.lib_base.tools.SPUtil
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.TreeMap

/** lib_base's request API (LibApi / Request over OkGo) against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class LibRequestTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val seen = mutableListOf<String>()

    private val png = ByteArrayOutputStream().also { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            synchronized(seen) { seen += "${ex.requestMethod} ${ex.requestURI} ${ex.requestHeaders.getFirst("Content-Type")}\n$body" }
            val path = ex.requestURI.path
            val (code, answer) = when (path) {
                "/ok" -> 200 to """{"status":"1","message":"fine","data":"${ex.requestMethod}"}"""
                "/refused" -> 200 to """{"status":"3","message":"bad input"}"""
                "/relogin" -> 200 to """{"status":"-1","message":"expired"}"""
                "/file" -> 200 to "file-content-123"
                "/img" -> 200 to "png"
                else -> 500 to "boom"
            }
            val bytes = if (path == "/img") png else answer.toByteArray()
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
        SPUtil.save(app(), "apptoken", "apptoken_key", "tok-9")
    }

    @After
    fun stop() = server.stop(0)

    private fun app() = RuntimeEnvironment.getApplication()

    private fun request(): Request = LibApi(app()).request!!

    private fun <T> await(result: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            result()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no callback")
    }

    private class Outcome : ARequstCall<BaseBack>() {
        var ok: BaseBack? = null
        var failed: Pair<Int, String>? = null
        override fun onSuccessCall(baseBack: BaseBack) { ok = baseBack }
        override fun onFailedCall(errorCode: Int, errorMsg: String) { failed = errorCode to errorMsg }
        fun done(): Outcome? = if (ok != null || failed != null) this else null
    }

    @Test
    fun getAndPostFormCarryTheParamsAndTokenAndParseTheAnswer() {
        val get = Outcome()
        request().sendGet("$base/ok", TreeMap<String, Any>(mapOf("b" to 2, "a" to "x y")), get)
        assertEquals("GET", await { get.done() }.ok!!.data)
        assertTrue(seen.last(), seen.last().startsWith("GET /ok?a=x+y&b=2&token=tok-9"))

        val post = Outcome()
        request().sendPost("$base/ok", TreeMap<String, Any>(mapOf("name" to "n1")), post)
        assertEquals("fine", await { post.done() }.ok!!.message)
        assertTrue(seen.last(), seen.last().endsWith("name=n1&token=tok-9"))
    }

    @Test
    fun postJsonSendsTheJsonAndFailuresReachOnFailedCall() {
        val json = Outcome()
        request().sendPostJson("$base/ok", """{"k":1}""", json)
        assertEquals("POST", await { json.done() }.ok!!.data)
        assertTrue(seen.last().contains("application/json") && seen.last().endsWith("""{"k":1}"""))

        val refused = Outcome()
        request().sendPost("$base/refused", null, refused)
        assertEquals(3 to "bad input", await { refused.done() }.failed)

        var relogin: Pair<Int, String>? = null
        val r = request()
        r.setiReLogin(object : Request.IReLogin {
            override fun onRelogin(errorCode: Int, errorMsg: String) { relogin = errorCode to errorMsg }
        })
        val expired = Outcome()
        r.sendGet("$base/relogin", TreeMap(), expired)
        assertEquals(-1 to "expired", await { expired.done() }.failed)
        assertEquals(-1 to "expired", relogin)

        val broken = Outcome()
        request().sendGet("$base/missing", TreeMap(), broken)
        assertEquals(500, await { broken.done() }.failed!!.first)
    }

    @Test
    fun uploadSendsTheFileAndDownloadWritesTheBody() {
        val dir: File = app().cacheDir
        val photo = File(dir, "photo.bin").apply { writeText("PIXELS") }
        var uploaded: BaseBack? = null
        request().upload("$base/ok", TreeMap<String, Any>(mapOf("file" to photo, "kind" to "avatar")),
            object : IBaseRequestImp<BaseBack>() {
                override fun onRequestSuccess(t: BaseBack) { uploaded = t }
            })
        assertEquals("1", await { uploaded }.status)
        val sent = seen.last()
        assertTrue(sent, sent.contains("multipart/form-data") && sent.contains("filename=\"photo.bin\"") && sent.contains("PIXELS"))

        var saved: File? = null
        var failed: Int? = null
        request().downLoadGet("$base/file", File(dir, "dl").path, "got.txt", object : IBaseRequestImp<File>() {
            override fun onRequestSuccess(t: File) { saved = t }
        })
        assertEquals("file-content-123", await { saved }.readText())
        request().downLoad("$base/nothing", File(dir, "dl").path, "x.txt", object : IBaseRequestImp<File>() {
            override fun onRequestSuccess(t: File) {}
            override fun onRequestError(errorCode: Int, msg: String) { failed = errorCode }
        })
        assertEquals(500, await { failed })
    }

    @Test
    fun aGetWithoutTokenIsSentAndAnImageRequestCarriesItsParams() {
        val get = Outcome()
        request().apply { token = null }.sendGet("$base/ok", null, get)
        assertEquals("GET", await { get.done() }.ok!!.data)
        assertTrue(seen.last(), seen.last().startsWith("GET /ok "))

        var image: Bitmap? = null
        request().reqImg("$base/img", TreeMap<String, Any>(mapOf("size" to 3)), object : IBaseRequestImp<Bitmap>() {
            override fun onRequestSuccess(t: Bitmap) { image = t }
        })
        assertEquals(3, await { image }.width)
        assertTrue(seen.last(), seen.last().endsWith("size=3&token=tok-9"))
    }

    @Test
    fun loggingAResponseLeavesItsBodyToTheCaller() {
        val response = OkHttpClient().newCall(okhttp3.Request.Builder().url("$base/ok").build()).execute()
        assertEquals("GET", JSONObject(LogForJson.logForResponse(response)!!).getString("data"))
        assertEquals("""{"status":"1","message":"fine","data":"GET"}""", response.body!!.string())
    }
}
