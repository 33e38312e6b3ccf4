/* Stand-in for OkGo 2.x's POST request (see OkGo): form, multipart or a JSON body. */
package com.lzy.okgo.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request build(Request.Builder builder) {
        RequestBody body = json != null
                ? RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"))
                : body();
        return builder.url(url).post(body).build();
    }
}
