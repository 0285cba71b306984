package com.meltarix.fivefamily.backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * 五家 App 图片服务器（zimg）的替代品（真正的服务器无法获得）：上传的请求体就是图片本身，
 * 存下字节，按 zimg 的格式返回 {"ret":true,"info":{"md5":..,"size":..}}；空的请求体返回 ret false。
 * 存下的图片在表 "image" 里（md5、size、base64 的 bytes）。
 */
public class ImageArea {

    public ImageArea(StubServer server) {
        server.route("", req -> {
            JsonObject answer = new JsonObject();
            if (req.body.length == 0) {
                answer.addProperty("ret", false);
                return answer.toString();
            }
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(req.body)));
            if (server.first("image", "md5", md5) == null) {
                JsonObject image = new JsonObject();
                image.addProperty("md5", md5);
                image.addProperty("size", req.body.length);
                image.addProperty("bytes", Base64.getEncoder().encodeToString(req.body));
                server.table("image").add(image);
            }
            JsonObject info = new JsonObject();
            info.addProperty("md5", md5);
            info.addProperty("size", req.body.length);
            answer.addProperty("ret", true);
            answer.add("info", info);
            return answer.toString();
        });
    }
}
