/*
 * Turns a Retrofit response body into one String, reading it fully and then closing it.
 */
package com.gartadex.ps.net

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter

class StringResponseBodyConverter : Converter<ResponseBody, String> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody?): String {
        try {
            return value!!.string()
        } finally {
            value!!.close()
        }
    }
}
