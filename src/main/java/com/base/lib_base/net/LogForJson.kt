/*
 * Turns JSON text and OkHttp response bodies into indented strings for logging.
 */
package com.base.lib_base.net

import android.text.TextUtils
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import org.json.JSONException
import org.json.JSONObject

open class LogForJson {

    companion object {
        fun formatJson(json: String?): String? {
            // Null or empty input returns a fixed placeholder message instead of JSON.
            if (TextUtils.isEmpty(json)) return "json数据是空"
            try {
                // This indents by one space per level. Text that JSONObject cannot parse, such as
                // a top-level array, is returned unchanged.
                return JSONObject(json).toString(1)
            }catch (e: JSONException) {
                e.printStackTrace()
                return json
            }
        }

        fun logForResponse(response: Response?): String? {
            // The !! is outside the try block, so a null response throws instead of returning an
            // empty string.
            val builder = response!!.newBuilder()
            val clone = builder.build()
            try{
                // peekBody reads a copy, so the caller can still read the response body.
                return if (clone.promisesBody())
                    formatJson(clone.peekBody(Long.MAX_VALUE).string())
                else "" } catch (e: Exception) {
                return ""
            }
        }
    }

}
