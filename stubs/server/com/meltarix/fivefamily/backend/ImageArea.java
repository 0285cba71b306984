package com.meltarix.fivefamily.backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * 五家 App 后台的替代品（真正的图片服务器无法获得）：图片区域，替代 zimg 图片服务器。
 * 上传：POST 到根路径，请求体为图片本身；图片存入表 "image" {md5, size, data（base64）}，
 * 应答 ZimgBean {"ret":true,"info":{"md5":..,"size":..}}；请求体为空时 {"ret":false}。
 */
public class ImageArea {

    public ImageArea(StubServer server) {
        server.route("", req -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("ret", req.body.length > 0);
            if (req.body.length > 0) {
                String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(req.body)));
                JsonObject info = new JsonObject();
                info.addProperty("md5", md5);
                info.addProperty("size", req.body.length);
                answer.add("info", info);
                JsonObject image = info.deepCopy();
                image.addProperty("data", Base64.getEncoder().encodeToString(req.body));
                server.table("image").add(image);
            }
            return answer.toString();
        });
    }
}
