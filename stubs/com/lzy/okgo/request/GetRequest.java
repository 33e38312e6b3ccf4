/* Stand-in for OkGo 2.x's GET request (see OkGo): the params go into the query. */
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request build(Request.Builder builder) {
        return builder.url(queryUrl()).get().build();
    }
}
