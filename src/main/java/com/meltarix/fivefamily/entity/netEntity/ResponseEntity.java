/*
 * Maps the server's common reply wrapper; data and datalist stay untyped Objects that callers
 * convert themselves.
 */
package com.meltarix.fivefamily.entity.netEntity;

/**
 * 服务器返回数据的统一格式：{"response":{"code":0,"message":"..","data":{..},"datalist":[..]}}
 * code 为 0 表示成功，-2 表示登录已过期
 */
public class ResponseEntity {

    public Response response;

    public static class Response {
        public int code;
        public String message;
        public Object data;
        public Object datalist;
    }
}
