/*
 * Builds one shared Retrofit Api client and supplies RxJava transformers for calls made through
 * it. Reading apiInstance creates the holder's RequestClient, whose api getter builds Retrofit on
 * an OkHttp client that adds the stored token to requests. Callers compose getScheduler or a
 * checking transformer to run work on the io pool, receive results on the main thread and turn
 * null results into errors.
 */
package com.gartadex.ps.net

import com.base.lib_base.tools.SPUtil
import com.gartadex.ps.App
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RequestClient {

    /**
     * Starts null and is filled by its own getter on first read; later reads return the same Api,
     * so the client is built once.
     */
    @Volatile
    private var api: Api? = null
        get() {
            if (field == null) {
                // Converter factories are tried in the order added, so StringConverterFactory gets
                // first chance at each body and Gson handles the rest.
                field = Retrofit.Builder()
                    .baseUrl(HOST)
                    .client(getOkHttpClient())
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api::class.java)
            }

            return requireNotNull(field)
        }

    /**
     * INSTANCE is created when this holder is first touched, which happens only through
     * apiInstance.
     */
    private class SingletonHolder {
        companion object {
            val INSTANCE = RequestClient()
        }
    }

    /**
     * 设置请求头
     */
    private class HeaderInterceptor : Interceptor {
        /**
         * The token is read on every request, so a newly saved token applies to the next call
         * without rebuilding the client.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val app = requireNotNull(App.instance)
            val appToken = SPUtil.getString(app, "apptoken", "apptoken_key")
            val originalRequest = chain.request()
            // Logged-out calls, and calls that pass their own token, go out unchanged.
            if (appToken == null || originalRequest.header("Authorization") != null) {
                return chain.proceed(originalRequest)
            }
            val bearerToken = "Bearer $appToken"
            // Reached only when no Authorization header is present, so addHeader leaves exactly
            // one.
            val build = originalRequest.newBuilder()
                .addHeader("Authorization", bearerToken) // 添加您的 Bearer Token
                .build()

            return chain.proceed(build)
        }
    }

    companion object {
        //服务器的根地址 (the JVM property ps.host points it at the stand-in server)
        var HOST = System.getProperty("ps.host") ?: "https://server.example/api/v1/"

        /**
         * 设置OkHttp
         */
        private fun getOkHttpClient(): OkHttpClient {

            val builder = OkHttpClient.Builder()

            // 设置连接超时时间和读取数据超时时间
            builder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            // Writes may take 60 seconds and reads 30, so a slow response fails sooner than a slow
            // upload.
            builder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
            builder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
            // Added as an application interceptor, so it runs once per call, before OkHttp's
            // retries and redirects.
            builder.addInterceptor(HeaderInterceptor())
            return builder.build()
        }

        /**
         * 获取 单例
         */
        @get:JvmName("apiInstanceValue")
        val apiInstance: Api
            get() = SingletonHolder.INSTANCE.api!!

        /**
         * The JvmName on apiInstance's getter avoids a clash with this function, since both would
         * compile to getApiInstance.
         */
        fun getApiInstance(): Api = apiInstance

        //=====================超时时间
        private val DEFAULT_CONNECT_TIMEOUT = 60L
        private val DEFAULT_WRITE_TIMEOUT = 60L
        private val DEFAULT_READ_TIMEOUT = 30L

        /**
         * 线程调度
         */
        fun <T> getScheduler(): ObservableTransformer<T, T> {
            // Subscription runs on the io pool and items arrive on the Android main thread.
            return ObservableTransformer { upstream ->
                upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

        /**
         * 判断是否请求成功
         */

        fun<T : String?> checkResult(t: T?, needData: Boolean): ObservableSource<T> {
            // A non-null value is re-emitted as one item, so "ok" yields "ok"; null yields an
            // Observable that fails at once with IllegalStateException.
            return if (t != null) {
                Observable.just(t)
            } else {
                Observable.create { e ->
                    e.onError(IllegalStateException("请求失败：响应为空"))
                }
            }
        }

        fun <T : String?> getException(): ObservableTransformer<T, T> {
            // Checks without switching threads, so it runs wherever upstream emits.
            return ObservableTransformer<T,T> { upstream -> upstream.flatMap{checkResult(it, true)} }
        }

        /**
         * 返回时 判断结果是否为空
         */
        fun <T : String?> getExceptionScheduler(): ObservableTransformer<T, T> {
            // The flatMap follows observeOn, so the check and any error it raises run on the main
            // thread.
            return ObservableTransformer { upstream ->
                upstream.subscribeOn(
                    Schedulers.io()
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { result ->
                        checkResult(
                            result,
                            true
                        )
                    }

            }
        }
        /**
         * Differs from getException only in the flag passed to checkResult.
         */
        fun <T : String?> getNoDataException(): ObservableTransformer<T, T> {
            return ObservableTransformer<T,T> { upstream -> upstream.flatMap{checkResult(it, false)} }
        }

        fun <T : String?> getNoDataExceptionScheduler(): ObservableTransformer<T, T> {
            return ObservableTransformer { upstream ->
                upstream.subscribeOn(
                    Schedulers.io()
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { result ->
                        checkResult(
                            result,
                            false
                        )
                    }

            }
        }
    }
}
