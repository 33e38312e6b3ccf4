/*
 * Posts a multipart form to one AI endpoint per public method and suspends until the JSON reply
 * arrives. run builds the form, enqueues the call on a client shared by every instance, and
 * resumes the coroutine from OkHttp's callback. A reply with code 1 yields its data string;
 * anything else becomes an exception.
 */
package com.gartadex.ps.net

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The AI image service (on RequestClient.HOST): each call uploads the picture and answers with the
 * URL of the computed result. Calls are bound to the install's id and cancel with their coroutine.
 */
class AiServiceClient(private val uuid: String) {

    /** Cuts the subject out of the picture (transparent background). */
    suspend fun runMattingPro(image: File, params: Map<String, String>): String =
        run("ai/matting", mapOf("image" to image), params)

    /** Fills the area painted in the mask from its surroundings. */
    suspend fun runErase(image: File, mask: File): String =
        run("ai/erase", mapOf("image" to image, "mask" to mask), emptyMap())

    /** Repairs and colours an old photo. */
    suspend fun runColourRepair(image: File): String = run("ai/colour", mapOf("image" to image), emptyMap())

    /** Enlarges the picture (scale 2 or 4). */
    suspend fun runSuperResolution(image: File, scale: Int): String =
        run("ai/super_resolution", mapOf("image" to image), mapOf("scale" to scale.toString()))

    private suspend fun run(path: String, files: Map<String, File>, params: Map<String, String>): String {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("uuid", uuid)
        params.forEach { (k, v) -> body.addFormDataPart(k, v) }
        files.forEach { (k, f) -> body.addFormDataPart(k, f.name, f.asRequestBody("image/*".toMediaType())) }
        // The path is appended to HOST with no separator added, so any slash has to be part of
        // HOST.
        val call = client.newCall(Request.Builder().url(RequestClient.HOST + path).post(body.build()).build())
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    continuation.resumeWithException(IOException("AI服务连接失败：${e.message}", e))
                }

                override fun onResponse(call: Call, response: Response) {
                    val result = runCatching {
                        // use closes the response; a null body fails at !! and a body that is not
                        // JSON throws JSONException, both caught by runCatching. The HTTP status
                        // is not checked, only the JSON code.
                        val json = JSONObject(response.use { it.body!!.string() })
                        // optInt returns 0 when code is absent, so a reply without it counts as a
                        // failure; message falls back to a fixed text.
                        if (json.optInt("code") != 1) throw IOException(json.optString("message", "处理失败"))
                        json.getString("data")
                    }
                    result.fold({ continuation.resume(it) }, { continuation.resumeWithException(it) })
                }
            })
        }
    }

    private companion object {
        /**
         * One client for all instances; reads may wait 120 seconds, and other timeouts keep
         * OkHttp's defaults.
         */
        val client: OkHttpClient = OkHttpClient.Builder().readTimeout(120, TimeUnit.SECONDS).build()
    }
}
