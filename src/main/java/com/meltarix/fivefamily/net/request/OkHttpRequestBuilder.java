/*
 * Holds the url and id shared by every request builder; each subclass adds its own body to
 * request() and wraps the result in a RequestCall in build().
 */
package com.meltarix.fivefamily.net.request;

import com.meltarix.fivefamily.net.HttpClient;

import okhttp3.Request;

/**
 * 请求构建基类：url 和 id（请求码，原样回到回调里），返回构建器自身的类型以便链式调用
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    /**
     * Stays 0 unless id() is called; the value is copied into RequestCall and handed back
     * unchanged to every callback.
     */
    protected int id;

    /**
     * Casting this to T holds as long as each subclass names itself as T, as the builders in this
     * package do.
     */
    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    /**
     * The stored url goes through HttpClient.resolve first; OkHttp's Request.Builder.url throws
     * IllegalArgumentException when the result is not an http or https URL.
     */
    protected Request.Builder request() {
        return new Request.Builder().url(HttpClient.resolve(url));
    }

    public abstract RequestCall build();
}
