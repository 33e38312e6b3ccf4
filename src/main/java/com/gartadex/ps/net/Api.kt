package com.gartadex.ps.net

import com.gartadex.ps.beans.BaseBean
import com.gartadex.ps.beans.CodeBean
import com.gartadex.ps.beans.InfoBean
import com.gartadex.ps.beans.LoginBean
import com.gartadex.ps.beans.OrderBean
import com.gartadex.ps.beans.OrderVipBean
import com.gartadex.ps.beans.PayBean
import com.gartadex.ps.beans.ProductBean
import com.gartadex.ps.beans.VideoBean
import io.reactivex.Observable
import okhttp3.FormBody
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/** The app's server. Token arguments are the whole Authorization value ("Bearer <token>"). */
interface Api {
    @POST("user/login")
    fun login(@Body body: FormBody): Observable<LoginBean>

    @POST("user/register")
    fun register(@Body body: FormBody): Observable<BaseBean>

    @POST("sms/code")
    fun getCode(@Body body: FormBody): Observable<CodeBean>

    @POST("user/forget")
    fun forget(@Body body: FormBody): Observable<BaseBean>

    @POST("user/wx_login")
    fun wxLogin(@Body body: FormBody): Observable<LoginBean>

    @GET("vip/query")
    fun queryVip(@Query("app_id") appId: String, @Query("uuid") uuid: String): Observable<OrderVipBean>

    @GET("goods/list")
    fun product(@Query("app_id") appId: String, @Query("type") type: String): Observable<ProductBean>

    @POST("order/create")
    fun toPayOrder(@Body body: FormBody): Observable<OrderBean>

    @POST("order/pay")
    fun toPay(@Body body: FormBody): Observable<PayBean>

    @POST("order/query")
    fun queryOrder(@Body body: FormBody): Observable<OrderVipBean>

    @GET("user/info")
    fun getInfo(@Header("Authorization") token: String): Observable<InfoBean>

    @POST("user/logout")
    fun logOut(@Header("Authorization") token: String): Observable<BaseBean>

    @POST("user/delete")
    fun deleteAccount(@Header("Authorization") token: String): Observable<BaseBean>

    @Multipart
    @POST("user/avatar")
    fun uploadHead(@Header("Authorization") token: String, @Part file: MultipartBody.Part): Observable<BaseBean>

    @POST("user/info/update")
    fun setInfo(@Header("Authorization") token: String, @Body body: FormBody): Observable<BaseBean>

    @POST("video/parse")
    fun downloadVideo(@Body body: MultipartBody): Observable<VideoBean>
}
