/*
 * Builds a plain GET request with no body from the inherited url and id.
 */
package com.meltarix.fivefamily.net.request;

/**
 * GET 请求（文件下载）
 */
public class GetRequestBuilder extends OkHttpRequestBuilder<GetRequestBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(request().get().build(), id);
    }
}
