/*
 * Sends the params map as a URL-encoded form in a POST body.
 */
package com.meltarix.fivefamily.net.request;

import java.util.Map;

import okhttp3.FormBody;

/**
 * POST 表单请求，参数作为表单字段发送
 */
public class PostRequestBuilder extends OkHttpRequestBuilder<PostRequestBuilder> {
    private Map<String, String> params;

    /**
     * The map is stored by reference, so changes made to it before build() still reach the
     * request.
     */
    public PostRequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        // A null map yields an empty form, and an entry with a null value is left out entirely,
        // e.g. {name=a, note=null} posts only name=a; field order follows the map's iteration
        // order.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new RequestCall(request().post(form.build()).build(), id);
    }
}
