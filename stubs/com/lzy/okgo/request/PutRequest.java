/* Stand-in for OkGo 2.x's PUT request (see OkGo). */
package com.lzy.okgo.request;

import okhttp3.Request;

public class PutRequest extends BaseRequest<PutRequest> {
    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected Request build(Request.Builder builder) {
        return builder.url(url).put(body()).build();
    }
}
