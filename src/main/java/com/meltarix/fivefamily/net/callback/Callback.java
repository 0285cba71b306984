/*
 * Base for request callbacks: a subclass turns the raw response into T in parseResponse, then
 * receives either that result or the failure, together with the request id.
 */
package com.meltarix.fivefamily.net.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求回调：parseResponse 在后台线程把返回内容转换成结果，
 * onResponse / onError 在主线程调用，id 为请求时设置的请求码
 */
public abstract class Callback<T> {

    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onResponse(T response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
