/* Stand-in for OkGo 2.x's DELETE request (see OkGo). */
package com.lzy.okgo.request;

import okhttp3.Request;

public class DeleteRequest extends BaseRequest<DeleteRequest> {
    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected Request build(Request.Builder builder) {
        return builder.url(url).delete(body()).build();
    }
}
