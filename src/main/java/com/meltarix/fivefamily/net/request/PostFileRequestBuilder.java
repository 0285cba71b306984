/*
 * Uploads one file as the raw POST body with type application/octet-stream, with no form fields
 * around it.
 */
package com.meltarix.fivefamily.net.request;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 上传文件：请求体为文件内容（图片服务器）
 */
public class PostFileRequestBuilder extends OkHttpRequestBuilder<PostFileRequestBuilder> {
    private File file;

    public PostFileRequestBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public RequestCall build() {
        // The file is only read when OkHttp writes the body during sending, so a missing file is
        // reported through the callback's onError rather than here.
        RequestBody body = RequestBody.create(MediaType.get("application/octet-stream"), file);
        return new RequestCall(request().post(body).build(), id);
    }
}
