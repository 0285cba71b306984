/*
 * Entry point for network requests: post, get and postFile hand out new request builders, and all
 * requests share one OkHttpClient. resolve lets the fivefamily.server system property send any URL
 * to another server while keeping its path and query. deliver posts work to the main thread;
 * FileDownloadCallback uses it for progress.
 */
package com.meltarix.fivefamily.net;

import android.os.Handler;
import android.os.Looper;

import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.net.request.GetRequestBuilder;
import com.meltarix.fivefamily.net.request.PostFileRequestBuilder;
import com.meltarix.fivefamily.net.request.PostRequestBuilder;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 网络请求入口：HttpClient.post().url(..).id(..).params(..).build().execute(callback)
 * 设置了系统属性 fivefamily.server（如 http://127.0.0.1:8080）时，所有请求发往该地址，路径和参数不变
 */
public class HttpClient {

    /**
     * One shared client, so all requests reuse its connection pool and the cookie interceptor.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                // 商城登录返回的会话 cookie 保存下来，供商城网页使用
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    String cookie = response.header("Set-Cookie");
                    // A cookie is saved only from responses whose path ends in member!applogin.do
                    // and that carry a Set-Cookie header; saving needs ImPreferences.init to have
                    // run.
                    if (cookie != null && chain.request().url().encodedPath().endsWith("member!applogin.do")) {
                        ImPreferences.getInstance().putString(PrefKeys.SHOP_COOKIE, cookie);
                    }
                    return response;
                }
            })
            .build();

    public static PostRequestBuilder post() {
        return new PostRequestBuilder();
    }

    public static GetRequestBuilder get() {
        return new GetRequestBuilder();
    }

    public static PostFileRequestBuilder postFile() {
        return new PostFileRequestBuilder();
    }

    public static HttpUrl resolve(String url) {
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty("fivefamily.server");
        if (server == null) {
            return target;
        }
        HttpUrl base = HttpUrl.get(server);
        // Only scheme, host and port are taken from the server property; the original path, query
        // and fragment are kept.
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    /**
     * 在主线程执行
     */
    public static void deliver(Runnable runnable) {
        // Creates a new Handler on the main looper each time; the runnable runs later on the main
        // thread, never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
