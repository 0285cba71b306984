package com.meltarix.fivefamily.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.meltarix.fivefamily.backend.StubServer.fail;
import static com.meltarix.fivefamily.backend.StubServer.ok;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：短信邀请区域。
 * 邀请未注册的手机号注册：不发真短信，短信存入表 "sms" {mobile, text}；已注册或空的号码不发。
 */
public class InviteArea {

    public InviteArea(StubServer server) {
        server.userRoute("friend/sendInviteMessage.html", req -> {
            for (JsonElement mobile : req.data.getAsJsonArray("mobiles")) {
                if (mobile.isJsonNull() || mobile.getAsString().isEmpty()) {
                    return fail(-1, "手机号不能为空");
                }
                if (server.userByPhone(mobile.getAsString()) != null) {
                    return fail(-1, mobile.getAsString() + "已注册");
                }
            }
            for (JsonElement mobile : req.data.getAsJsonArray("mobiles")) {
                JsonObject sms = new JsonObject();
                sms.add("mobile", mobile);
                sms.addProperty("text", req.data("name") + "邀请你注册吾家健康");
                server.table("sms").add(sms);
            }
            return ok(null);
        });
    }
}
