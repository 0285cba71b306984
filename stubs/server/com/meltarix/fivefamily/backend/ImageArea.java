package com.meltarix.fivefamily.backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：图片服务器（zimg）。
 * App 把图片原样 POST 到图片服务器的根路径（HttpClient.postFile()），这里把字节存进 "image" 表
 * （md5、size、data 为 base64），按 zimg 的格式回答 {"ret":true,"info":{"md5":..,"size":..}}（App 用 ZimgBean 读）。
 */
public class ImageArea {

    public ImageArea(StubServer server) {
        server.route("", req -> {
            JsonObject answer = new JsonObject();
            if (req.body == null || req.body.length == 0) {
                answer.addProperty("ret", false);
                return answer.toString();
            }
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(req.body)));
            if (server.first("image", "md5", md5) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("md5", md5);
                row.addProperty("size", req.body.length);
                row.addProperty("data", Base64.getEncoder().encodeToString(req.body));
                server.table("image").add(row);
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
