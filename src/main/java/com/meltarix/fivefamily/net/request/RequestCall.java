/*
 * Wraps a built OkHttp Request and its id, sends it asynchronously on the shared
 * HttpClient.client, and routes each outcome to the callback's onResponse or onError through
 * HttpClient.deliver. Parsing runs on OkHttp's background thread before delivery, so only the
 * finished result or the exception is passed across.
 */
package com.meltarix.fivefamily.net.request;

import com.meltarix.fivefamily.net.HttpClient;
import com.meltarix.fivefamily.net.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 构建好的请求：execute 异步发送，结果在主线程交给回调；连接失败或 HTTP 错误状态走 onError
 */
public class RequestCall {
    private final Request request;
    private final int id;

    /**
     * Package-private, so only the builders in this package create calls.
     */
    RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public <T> void execute(final Callback<T> callback) {
        HttpClient.client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Statuses outside 200-299 become an IOException such as "HTTP 404", so they
                    // take the same onError path as connection failures.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // parseResponse must read everything it needs here, because the finally block
                    // closes the response as soon as this handler ends.
                    final T result = callback.parseResponse(response, id);
                    HttpClient.deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    // Also catches runtime exceptions thrown by parseResponse, so a parsing
                    // failure reaches onError instead of escaping on OkHttp's thread.
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(final Call call, final Exception e, final Callback<?> callback) {
        HttpClient.deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
