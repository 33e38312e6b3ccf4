/*
 * Stand-in for OkGo 2.x's request builder (see OkGo): url, tag, params, execute.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final Map<String, Object> params = new LinkedHashMap<>();
    protected Object tag;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    /** The OkHttp request this builder sends; a body, when the method has one, is built by body(). */
    protected abstract Request build(Request.Builder builder);

    /** Form fields, or a multipart body when a file is among the params. */
    protected RequestBody body() {
        boolean hasFile = false;
        for (Object v : params.values()) hasFile |= v instanceof File;
        if (!hasFile) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) form.add(e.getKey(), String.valueOf(e.getValue()));
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof File) {
                File f = (File) e.getValue();
                // Every file part is sent as application/octet-stream here; OkGo 2.x guesses the
                // type from the file name.
                multi.addFormDataPart(e.getKey(), f.getName(),
                        RequestBody.create(f, MediaType.parse("application/octet-stream")));
            } else {
                multi.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return multi.build();
    }

    /** The url with the params as its query (GET). */
    protected HttpUrl queryUrl() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) b.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        return b.build();
    }

    public <T> void execute(final AbsCallback<T> callback) {
        Request request = build(new Request.Builder().tag(tag));
        if (request.body() != null) {
            request = request.newBuilder().method(request.method(), new ProgressBody(request.body(), callback)).build();
        }
        OkGo.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any non-2xx status ends in onError with a null exception and skips
                // convertSuccess here; OkGo 2.x treats only 404 and 5xx that way, passing an
                // exception, and converts the other replies.
                if (!response.isSuccessful()) {
                    response.close();
                    MAIN.post(() -> callback.onError(call, response, null));
                    return;
                }
                try {
                    T result = callback.convertSuccess(response);
                    MAIN.post(() -> callback.onSuccess(result, call, response));
                } catch (Exception e) {
                    MAIN.post(() -> callback.onError(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    static void onMain(Runnable r) {
        MAIN.post(r);
    }

    /** Counts the bytes written and reports them through upProgress. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final AbsCallback<?> callback;

        ProgressBody(RequestBody delegate, AbsCallback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = System.currentTimeMillis();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long done = written;
                    final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                    onMain(() -> callback.upProgress(done, total, total > 0 ? done * 1f / total : 0f, speed));
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
