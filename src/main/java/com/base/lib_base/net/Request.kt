/*
 * Wraps OkGo HTTP calls (GET, form POST, JSON POST, PUT, DELETE, file upload, and file and bitmap
 * download) so that a screen, through IRequestView, sees one progress start and one end for any
 * batch of overlapping requests. Every public method uses the urls list from
 * RequestTransaction.instance as the in-flight set: when it is empty, progress is started, then
 * onStart is asked, and the url is added before the call runs. Every success or error callback
 * hands the same string to requestEnd, which removes it and calls onEnd once the set is empty.
 * String replies become a BaseBack in handleResult, and most methods then route them by status
 * through parseResult, which can trigger the IReLogin hook. A non-empty token is attached to
 * parameters and masked in log lines by hideToken.
 */
package com.base.lib_base.net

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.apkfuns.logutils.LogUtils
import com.base.lib_base.funinterfaces.IBaseRequest
import com.base.lib_base.tools.CommonUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.BitmapCallback
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.request.DeleteRequest
import com.lzy.okgo.request.PostRequest
import com.lzy.okgo.request.PutRequest
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.TreeMap
import okhttp3.Call
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class Request(private val tag: Context, private val iRequestView: IRequestView) {
    /**
     * Reported with NETERROR_MSG through the caller's error callback when onStart returns false,
     * so no request is sent.
     */
    private val NETERROR_CODE = -505
    private val NETERROR_MSG = "请检查网络链接"

    /**
     * Set once in init; every public method dereferences it and its urls with !!, so a null
     * instance or a null list throws before any callback runs.
     */
    private val requestTransaction: RequestTransaction?

    var token: String? = null
    /**
     * Downloads with GET into dir/fileName and forwards the download fraction to onRequest. No
     * parameters or token are attached. It is the only method that reports a cancelled call, and
     * on cancel the caller gets onUserCanceled followed by onRequestError.
     */
    fun downLoadGet(url: String, dir: String, fileName: String, iBaseRequest: IBaseRequest<File>) {
        val urls = requestTransaction!!.urls!!
        // Progress is started only by the first request of a batch. A second call made while the
        // first is in flight skips this and only adds its url.
        if (urls.size == 0) {
            iRequestView.onStartProgress()
        }
        // A false onStart counts as no network. onEnd is called to undo the progress started
        // above (only when no other request is in flight), and the caller gets NETERROR_CODE
        // (-505) without any request being sent.
        if (!iRequestView.onStart()) {
            if (urls.size == 0) iRequestView.onEnd()
            iBaseRequest.onRequestError(NETERROR_CODE, NETERROR_MSG)

            return
        }
        // The list may hold the same url twice. For two identical calls in flight, each requestEnd
        // removes one copy, so onEnd fires only after both finish.
        urls.add(url)
        val request = OkGo.get(url)
        // The Context is the OkGo tag, which OkGo uses to cancel calls by tag.
        request.tag(tag)

        request.execute(object : FileCallback(dir, fileName) {
            override fun onSuccess(file: File, call: Call, response: Response?) {
                // requestEnd runs before the result is delivered, so when this was the last
                // request, onEnd has already fired when the caller's success handler runs.
                requestEnd(urls, url)
                iBaseRequest.onRequestSuccess(file)
            }

            override fun onError(call: Call?, response: Response?, e: Exception?) {
                super.onError(call, response, e)

                if (call != null && call.isCanceled()) {//用户手动取消
                    iBaseRequest.onUserCanceled()
                }
                // Runs for cancelled calls too, so a cancel still releases the progress.
                requestEnd(urls, url)
                // errorCode and errorMsg are instance fields. Without a response, -404 is
                // reported.
                if (null != response) {
                    errorCode = response.code
                    errorMsg = response.message
                } else { errorCode = -404; errorMsg = "-404" }
                LogUtils.e(" = $errorCode : $errorMsg")
                iBaseRequest.onRequestError(errorCode, errorMsg)
            }

            override fun downloadProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed)
                iBaseRequest.onRequest(progress)
            }
        })
    }

    /**
     * Same flow as downLoadGet, but it downloads the body of a POST with no parameters and no
     * token. A cancel is reported only as an error.
     */
    fun downLoad(url: String, dir: String, fileName: String, iBaseRequest: IBaseRequest<File>) {
        val urls = requestTransaction!!.urls!!
        if (urls.size == 0) {
            iRequestView.onStartProgress()
        }
        if (!iRequestView.onStart()) {
            if (urls.size == 0) iRequestView.onEnd()
            iBaseRequest.onRequestError(NETERROR_CODE, NETERROR_MSG)
            return
        }
        urls.add(url)
        val request = OkGo.post(url)
        request.tag(tag)
        // No token is set on this request, so the line is logged without hideToken.
        LogUtils.i(tag.javaClass.simpleName + " ,sendPost : ----> " + request.url + "\n参数 -----> " + request.params)
        request.execute(object : FileCallback(dir, fileName) {
            override fun onSuccess(t: File, call: Call, response: Response) {
                requestEnd(urls, url)
                iBaseRequest.onRequestSuccess(t)
            }

            override fun onError(call: Call, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                requestEnd(urls, url)
                if (null != response) {
                    errorCode = response.code
                    errorMsg = response.message
                } else { errorCode = -404; errorMsg = "-404" }
                LogUtils.e(" = $errorCode : $errorMsg")
                iBaseRequest.onRequestError(errorCode, errorMsg)
            }

            override fun downloadProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed)
                iBaseRequest.onRequest(progress)
            }
        })
    }

    /**
     * POSTs the map plus the token through the PostRequest setParams overload, and decodes the
     * reply body as a Bitmap.
     */
    fun reqImg(url: String, map: TreeMap<String, Any>?, iBaseRequest: IBaseRequest<Bitmap>) {
        val urls = requestTransaction!!.urls!!
        if (urls.size == 0) {
            iRequestView.onStartProgress()
        }
        if (!iRequestView.onStart()) {
            if (urls.size == 0) iRequestView.onEnd()
            iBaseRequest.onRequestError(NETERROR_CODE, NETERROR_MSG)
            return
        }
        urls.add(url)
        val request = OkGo.post(url)
        request.tag(tag)
        setParams(request, map)

        request.execute(object : BitmapCallback() {
            override fun onSuccess(t: Bitmap, call: Call, response: Response) {
                requestEnd(urls, url)
                iBaseRequest.onRequestSuccess(t)
            }

            override fun onError(call: Call, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                requestEnd(urls, url)
                if (null != response) {
                    errorCode = response.code
                    errorMsg = response.message
                } else { errorCode = -404; errorMsg = "-404" }
                LogUtils.e(" = $errorCode : $errorMsg")
                iBaseRequest.onRequestError(errorCode, errorMsg)
            }
        })
    }

    /**
     * Multipart-style upload. The parameter loop matches setParams for PostRequest, and upload
     * progress goes to onRequest.
     */
    fun upload(url: String, map: TreeMap<String, Any>?, iBaseRequest: IBaseRequest<BaseBack>) {
        val urls = requestTransaction!!.urls!!
        if (urls.size == 0) {
            iRequestView.onStartProgress()
        }
        if (!iRequestView.onStart()) {
            if (urls.size == 0) iRequestView.onEnd()
            iBaseRequest.onRequestError(NETERROR_CODE, NETERROR_MSG)
            return
        }
        urls.add(url)
        val request = OkGo.post(url)
        request.tag(tag)
        if (null != map && !map.isEmpty()) {
            val iterator = map.entries.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val o = next.value
                // File values are added as file parameters, and any other value as its toString().
                if (o is File) {
                    request.params(next.key, o)
                } else {
                    request.params(next.key, next.value.toString())
                }
            }
        }

        if (!TextUtils.isEmpty(token)) {
            request.params("token", token)
        }
        LogUtils.i(hideToken(tag.javaClass.simpleName + " upload : ----> " + url + "\nupload 参数 -----> " + request.params))
        request.execute(object : StringCallback() {
            // The parsed BaseBack is delivered whatever its status. parseResult is not applied
            // here, so a "-1" status neither fails the call nor triggers IReLogin.
            override fun onSuccess(t: String, call: Call, response: Response) {
                LogUtils.e(LogForJson.formatJson(t))
                requestEnd(urls, url)
                // A body that is not JSON still gives a BaseBack, with the fields handleResult
                // could not read left at their defaults.
                val baseBack = handleResult(t)
                iBaseRequest.onRequestSuccess(baseBack)
            }

            override fun upProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed)
                iBaseRequest.onRequest(progress)
            }

            override fun onError(call: Call, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                requestEnd(urls, url)
                if (null != response) {
                    errorCode = response.code
                    errorMsg = response.message
                } else { errorCode = -404; errorMsg = "-404" }
                LogUtils.e(" = $errorCode : $errorMsg")
                iBaseRequest.onRequestError(errorCode, errorMsg)
            }
        })

    }

    /**
     * PUT
     */
    fun sendPut(url: String, map: TreeMap<String, Any>?, aRequstCall: ARequstCall<BaseBack>) {
        // PUT with form parameters from the map plus the token, through the PutRequest overload of
        // setParams. The reply is parsed into BaseBack and dispatched by status in parseResult.
        val urls = requestTransaction!!.urls!!
        if (urls.size == 0) {
            iRequestView.onStartProgress()
        }
        if (!iRequestView.onStart()) {
            if (urls.size == 0) iRequestView.onEnd()
            aRequstCall.onFailedCall(NETERROR_CODE, NETERROR_MSG)
            return
        }
        urls.add(url)
        val put = OkGo.put(url)
        put.tag(tag)
        setParams(put, map)
        // As in the other StringCallback methods, requestEnd comes before parseResult, so any
        // onRelogin call happens after onEnd.
        put.execute(object : StringCallback() {
            override fun onSuccess(t: String, call: Call, response: Response) {
                LogUtils.e(LogForJson.formatJson(t))
                requestEnd(urls, url)
                val baseBack = handleResult(t)
                parseResult(baseBack, aRequstCall)
            }

            override fun onCacheError(call: Call?, e: Exception?) {
                super.onCacheError(call, e)
            }

            override fun onError(call: Call, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                requestEnd(urls, url)
                if (null != response) {
                    errorCode = response.code
                    errorMsg = response.message
                } else { errorCode = -404; errorMsg = "-404" }

                // The caller gets the HTTP code and message from the response. Without a response
                // it gets -404 and "-404".
                aRequstCall.onFailedCall(errorCode, errorMsg)
                LogUtils.e(" = $errorCode : $errorMsg")

            }
        })
    }

    /**
     * Adds each map entry to the PUT in the TreeMap's sorted key order, then the token last. For
     * map {b=2, a=File}, "a" is added as a file part and "b" as "2", followed by token. A null or
     * empty map adds only the token.
     */
    private fun setParams(putRequest: PutRequest, map: TreeMap<String, Any>?) {

        if (null != map && !map.isEmpty()) {
            for (entry in map.entries) {
                val value = entry.value
                if (value is File) {
                    putRequest.params(entry.key, value)
                } else {
                    putRequest.params(entry.key, entry.value.toString())
                }
            }

        }
        if (!TextUtils.isEmpty(token)) {
            putRequest.params("token", token)
        }
        // The whole line passes through hideToken because params now includes the token value.
        LogUtils.i(hideToken(tag.javaClass.simpleName + " ,sendPut : ----> " + putRequest.url + "\n参数 -----> " + putRequest.params))
    }

    /**
     * POST
     */
    fun sendPostJson(url: String, json: String?, aRequstCall: ARequstCall<BaseBack>) {
        // Sends json as the raw request body through upJson. No token is added here, so the token
        // must already be in json if the server needs it.
        val urls = requestTransaction!!.urls!!
        if (urls.size == 0) {
            iRequestView.onStartProgress()
        }
        if (!iRequestView.onStart()) {
            if (urls.size == 0) iRequestView.onEnd()
            aRequstCall.onFailedCall(NETERROR_CODE, NETERROR_MSG)
            return
        }
        urls.add(url)
        val request = OkGo.post(url)
        request.tag(tag)
        request.upJson(json)
        // The JSON is logged as is. hideToken is not applied.
        LogUtils.i(tag.javaClass.simpleName + " ,sendPostJson : ----> " + request.url + "\n参数 -----> " + json)
        request.execute(object : StringCallback() {
            override fun onSuccess(t: String, call: Call, response: Response) {
                LogUtils.e(LogForJson.formatJson(t))
                requestEnd(urls, url)
                val baseBack = handleResult(t)
                parseResult(baseBack, aRequstCall)
            }

            override fun onCacheError(call: Call?, e: Exception?) {
                super.onCacheError(call, e)
            }

            override fun onError(call: Call, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                requestEnd(urls, url)
                if (null != response) {
                    errorCode = response.code
                    errorMsg = response.message
                } else { errorCode = -404; errorMsg = "-404" }

                aRequstCall.onFailedCall(errorCode, errorMsg)
                LogUtils.e(" = $errorCode : $errorMsg")

            }
        })
    }

    /**
     * DELETE
     */
    fun sendDel(url: String, map: TreeMap<String, Any>?, aRequstCall: ARequstCall<BaseBack>) {
        // DELETE with form parameters and the token, through the DeleteRequest overload of
        // setParams. Success and error handling match sendPut.
        val urls = requestTransaction!!.urls!!
        if (urls.size == 0) {
            iRequestView.onStartProgress()
        }
        if (!iRequestView.onStart()) {
            if (urls.size == 0) iRequestView.onEnd()
            aRequstCall.onFailedCall(NETERROR_CODE, NETERROR_MSG)
            return
        }
        urls.add(url)

        val request = OkGo.delete(url)
        request.tag(tag)
        setParams(request, map)
        request.execute(object : StringCallback() {
            override fun onSuccess(t: String, call: Call, response: Response) {
                LogUtils.e(LogForJson.formatJson(t))
                requestEnd(urls, url)
                val baseBack = handleResult(t)
                parseResult(baseBack, aRequstCall)
            }

            override fun onCacheError(call: Call?, e: Exception?) {
                super.onCacheError(call, e)
            }

            override fun onError(call: Call, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                requestEnd(urls, url)
                if (null != response) {
                    errorCode = response.code
                    errorMsg = response.message
                } else { errorCode = -404; errorMsg = "-404" }

                aRequstCall.onFailedCall(errorCode, errorMsg)
                LogUtils.e(" = $errorCode : $errorMsg")

            }
        })
    }

    /**
     * Same ordering and File handling as the PutRequest overload, applied to a DeleteRequest.
     */
    private fun setParams(deleteRequest: DeleteRequest, map: TreeMap<String, Any>?) {

        if (map != null && !map.isEmpty()) {
            for ((key, value) in map) {
                if (value is File) {
                    deleteRequest.params(key, value)
                } else {
                    deleteRequest.params(key, value.toString())
                }
            }
        }
        if (!TextUtils.isEmpty(token)) {
            deleteRequest.params("token", token)
        }
        LogUtils.i(hideToken(tag.javaClass.simpleName + " ,sendDel : ----> " + deleteRequest.url + "\n参数 -----> " + deleteRequest.params))
    }

    /**
     * POST
     */
    fun sendPost(url: String, map: TreeMap<String, Any>?, aRequstCall: ARequstCall<BaseBack>) {
        // Form POST built by the PostRequest overload of setParams. It is the most common path
        // into parseResult.
        val urls = requestTransaction!!.urls!!
        if (urls.size == 0) {
            iRequestView.onStartProgress()
        }
        if (!iRequestView.onStart()) {
            if (urls.size == 0) iRequestView.onEnd()
            aRequstCall.onFailedCall(NETERROR_CODE, NETERROR_MSG)
            return
        }
        urls.add(url)
        val request = OkGo.post(url)
        request.tag(tag)
        setParams(request, map)
        request.execute(object : StringCallback() {
            override fun onSuccess(t: String, call: Call, response: Response) {
                LogUtils.e(LogForJson.formatJson(t))
                requestEnd(urls, url)
                val baseBack = handleResult(t)
                parseResult(baseBack, aRequstCall)

            }

            override fun onCacheError(call: Call?, e: Exception?) {
                super.onCacheError(call, e)
            }

            override fun onError(call: Call, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                requestEnd(urls, url)
                if (null != response) {
                    errorCode = response.code
                    errorMsg = response.message
                } else { errorCode = -404; errorMsg = "-404" }

                aRequstCall.onFailedCall(errorCode, errorMsg)
                LogUtils.e(" = $errorCode : $errorMsg")

            }
        })
    }

    /**
     * Shared by sendPost and reqImg. Keys are added in sorted order, File values as file
     * parameters, and the token after all map entries.
     */
    private fun setParams(post: PostRequest, map: TreeMap<String, Any>?) {

        if (map != null && !map.isEmpty()) {

            for ((key, value) in map) {
                if (value is File) {
                    post.params(key, value)
                } else {
                    post.params(key, value.toString())
                }
            }

        }
        if (!TextUtils.isEmpty(token)) {
            post.params("token", token)
        }

        LogUtils.i(hideToken(tag.javaClass.simpleName + " ,sendPost : ----> " + post.url + "\n参数 -----> " + post.params))
    }

    /**
     * GET
     */
    @Throws(UnsupportedEncodingException::class)
    fun cacheHtml(url: String, map: TreeMap<String, Any>?, aRequstCall: ARequstCall<String>) {
        // GET that returns the raw body as a String. No BaseBack parsing or status check is done,
        // so the caller decides what the body means.
        val urls = requestTransaction!!.urls!!
        if (urls.size == 0) {
            iRequestView.onStartProgress()
        }
        if (!iRequestView.onStart()) {
            if (urls.size == 0) iRequestView.onEnd()
            aRequstCall.onFailedCall(NETERROR_CODE, NETERROR_MSG)
            return
        }
        // genGetParams adds "token" into the caller's map when a token is set, so the map holds it
        // after this call returns.
        val params = genGetParams(map)
        val resultUrl = url + params
        // The full url with query is stored, and both callbacks end with this same resultUrl.
        // Passing the bare url to requestEnd would leave the entry behind, and onEnd would never
        // fire.
        urls.add(resultUrl)

        LogUtils.i(hideToken(tag.javaClass.name + " sendGet : ----> " + resultUrl))
        val request = OkGo.get(resultUrl)
        request.tag(tag)
        request.execute(object : StringCallback() {
            // response is nullable because onCacheSuccess calls this method with null.
            override fun onSuccess(t: String, call: Call, response: Response?) {
                LogUtils.e(LogForJson.formatJson(t))
                requestEnd(urls, resultUrl)
                aRequstCall.onSuccessCall(t)
            }

            override fun onError(call: Call, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                requestEnd(urls, resultUrl)
                if (null != response) {
                    errorCode = response.code
                    errorMsg = response.message
                } else { errorCode = -404; errorMsg = "-404" }

                LogUtils.e(" = $errorCode : $errorMsg")
                aRequstCall.onFailedCall(errorCode, errorMsg)

            }

            // A cached body goes through the same path as a network body, including requestEnd. If
            // OkGo delivers both, onSuccess runs once for each, and the caller gets two
            // onSuccessCall calls.
            override fun onCacheSuccess(s: String, call: Call) {
                super.onCacheSuccess(s, call)
                onSuccess(s, call, null)
            }
        })
    }

    /**
     * GET
     */
    @Throws(UnsupportedEncodingException::class)
    fun sendGet(url: String, map: TreeMap<String, Any>?, aRequstCall: ARequstCall<BaseBack>) {
        // GET with the query built by genGetParams. The reply is parsed into BaseBack and
        // dispatched through parseResult. The in-flight entry is the full resultUrl, for the same
        // reason as in cacheHtml.
        val urls = requestTransaction!!.urls!!
        if (urls.size == 0) {
            iRequestView.onStartProgress()
        }
        if (!iRequestView.onStart()) {
            if (urls.size == 0) iRequestView.onEnd()
            aRequstCall.onFailedCall(NETERROR_CODE, NETERROR_MSG)
            return
        }
        val params = genGetParams(map)
        val resultUrl = url + params
        urls.add(resultUrl)

        LogUtils.i(hideToken(tag.javaClass.name + " sendGet : ----> " + resultUrl))
        val request = OkGo.get(resultUrl)
        request.tag(tag)
        request.execute(object : StringCallback() {
            override fun onSuccess(t: String, call: Call, response: Response?) {
                LogUtils.e(LogForJson.formatJson(t))
                requestEnd(urls, resultUrl)
                val baseBack = handleResult(t)
                parseResult(baseBack, aRequstCall)

            }

            override fun onError(call: Call, response: Response?, e: Exception?) {
                super.onError(call, response, e)
                requestEnd(urls, resultUrl)
                if (null != response) {
                    errorCode = response.code
                    errorMsg = response.message
                } else { errorCode = -404; errorMsg = "-404" }

                LogUtils.e(" = $errorCode : $errorMsg")
                aRequstCall.onFailedCall(errorCode, errorMsg)

            }
        })
    }


    /**
     * Builds the query string from the map, adding the token.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun genGetParams(map: TreeMap<String, Any>?): String {
        // A null map gives just the token, or no query when no token is set.
        if (null == map) {
            return if (TextUtils.isEmpty(token)) "" else "?token=$token"
        }
        if (!TextUtils.isEmpty(token)) {
            // The token is put into the TreeMap, so it takes its sorted place among the keys
            // rather than going last.
            map["token"] = token!!
        }
        val stringBuilder = StringBuilder()
        for (mapKey in map.keys) {
            val value = map[mapKey]
            // Null and empty values are dropped rather than sent as "null" or as empty parameters.
            if (null == value || value == "")
                continue
            // Keys are not encoded, only values. For token "t" and map {b="x y", a=""}, "a" is
            // skipped and "b" becomes "&b=x+y&token=t", which is returned as "?b=x+y&token=t".
            stringBuilder.append("&").append(mapKey).append("=").append(URLEncoder.encode(value.toString(), "UTF-8"))
        }
        // The map is logged after the token was added, so hideToken masks its value here.
        LogUtils.e(hideToken(map.toString()))

        // Strips the leading "&" from the first pair. If every value was skipped, it falls back to
        // the token alone, or no query when no token is set.
        return if (!TextUtils.isEmpty(stringBuilder)) {
            val s = stringBuilder.toString()
            val substring = s.substring(1)
            "?" + substring
        } else {
            // In this branch and the null-map branch the token is appended without URLEncoder,
            // while in the loop it is encoded like any other value.
            if (TextUtils.isEmpty(token)) "" else "?token=$token"
        }
    }

    // Masks the token before the text is written to the log
    private fun hideToken(text: String): String {
        val value = token
        // Every occurrence of the token text in the line is replaced with "***". With no token
        // set, the line is logged unchanged.
        return if (TextUtils.isEmpty(value)) text else text.replace(value!!, "***")
    }

    /**
     * Reads status, message and data as strings with optString, so a missing key gives an empty
     * string. Data stays a JSON string for the caller to parse. If the body is not JSON, the
     * exception is printed and a BaseBack with its default fields is returned.
     */
    private fun handleResult(t: String): BaseBack {
        val baseBack = BaseBack()
        try {
            val jsonObject = JSONObject(t)
            baseBack.status = jsonObject.optString("status")
            baseBack.message = jsonObject.optString("message")
            baseBack.data = jsonObject.optString("data")

        } catch (e: JSONException) {
            e.printStackTrace()

        }
        return baseBack
    }

    /**
     * Removes one occurrence of url. onEnd fires only when no request of this batch is left, which
     * pairs it with the single onStartProgress that began the batch.
     */
    internal fun requestEnd(urls: MutableList<String>, url: String) {
        urls.remove(url)
        if (urls.isEmpty()) {
            iRequestView.onEnd()
        }
    }

    /**
     * Called by parseResult when a "-1" status arrives while isRedirect is true, after the
     * caller's onFailedCall.
     */
    interface IReLogin {
        fun onRelogin(errorCode: Int, errorMsg: String)
    }

    /**
     * Optional. When it is null, a "-1" status only fails the call.
     */
    private var iReLogin: IReLogin? = null
    /**
     * errorMsg and errorCode are public, start at "-404" and -404, and are overwritten by each
     * failed call, so after a call they hold the most recent failure.
     */
    var errorMsg = "-404"
    var errorCode = -404
    // 是否可以重定向
    var isRedirect = true

    /**
     * Only "1" counts as success. "-1" with isRedirect true fails the call and then notifies
     * iReLogin. Every other status fails with the status converted by CommonUtils.parseInt and the
     * server message.
     */
    private fun parseResult(baseBack: BaseBack?, aRequstCall: ARequstCall<BaseBack>) {
        // handleResult always returns an object, so this !! only matters for other callers.
        val status = baseBack!!.status
        if ("1" == status) {
            aRequstCall.onSuccessCall(baseBack)
        } else if ("-1" == status && isRedirect) {
            aRequstCall.onFailedCall(CommonUtils.parseInt(status), baseBack.message)
            if (null != iReLogin)
                iReLogin!!.onRelogin(CommonUtils.parseInt(status), baseBack.message)
        } else {
            // Re-arms redirect handling. With isRedirect set to false, a "-1" reply lands here:
            // the call fails with -1 but onRelogin is skipped, and isRedirect goes back to true. A
            // "1" reply leaves the flag unchanged.
            isRedirect = true
            aRequstCall.onFailedCall(CommonUtils.parseInt(status), baseBack.message)
        }
    }

    /**
     * Register before sending requests. A "-1" reply handled while this is unset does not trigger
     * a relogin later.
     */
    fun setiReLogin(iReLogin: IReLogin?) {
        this.iReLogin = iReLogin
    }

    init {
        // Fetches the RequestTransaction instance whose urls list every method uses as its
        // in-flight set.
        this.requestTransaction = RequestTransaction.instance
    }

}
