package com.gartadex.ps.net

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/** Gives the raw body for String results. */
class StringConverterFactory private constructor() : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? = if (type == String::class.java) StringResponseBodyConverter() else null

    companion object {
        fun create() = StringConverterFactory()
    }
}
