/* Stand-in for OkGo 2.x's callback base (see OkGo): every hook runs on the main thread. */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    /** Runs on OkHttp's thread and turns the body into the result. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    /**
     * Neither cache hook runs here: no request caches, unlike OkGo's cache modes.
     */
    public void onCacheSuccess(T t, Call call) {
    }

    public void onCacheError(Call call, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
