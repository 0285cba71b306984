/*
 * Reads the whole response body into one String and passes it to onResponse unparsed, leaving any
 * parsing to subclasses.
 */
package com.meltarix.fivefamily.net.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * 返回内容为 json 字符串的回调
 */
public abstract class JsonCallback extends Callback<String> {

    @Override
    public String parseResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
