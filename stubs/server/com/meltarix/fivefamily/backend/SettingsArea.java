package com.meltarix.fivefamily.backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;

import static com.meltarix.fivefamily.backend.StubServer.fail;
import static com.meltarix.fivefamily.backend.StubServer.ok;
import static com.meltarix.fivefamily.backend.StubServer.okList;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：设置与个人资料区域。
 * 退出登录（作废 token）、版本查询（"version" 表，每行 client、version_name、download_url，取该 client 最后登记的一行）、
 * 意见反馈（存进 "suggestion" 表）、黑名单（"black" 表，行的样子同 "friend" 表，userId 为拉黑的人）、
 * 更换手机号（不真发短信：发出的验证码记在 "sms" 表，每行 phone、code，不放在应答里，更换时由这里比对）、修改资料（昵称、签名、地区、性别、生日、头像 md5）。
 */
public class SettingsArea {
    /** 头像所在的图片服务器，md5Url 为其地址加 md5 */
    static final String IMAGE_HOST = "http://img.app.example:4869/";
    private final Random random = new Random();

    public SettingsArea(StubServer server) {
        server.userRoute("user/logout.html", req -> {
            req.user.addProperty("accessToken", StubServer.newToken());
            return ok(null);
        });
        server.userRoute("user/version.html", req -> {
            List<JsonObject> versions = server.find("version", "client", req.data("client"));
            if (versions.isEmpty()) {
                return fail(-1, "暂无版本信息");
            }
            JsonObject data = new JsonObject();
            data.add("clientVersion", versions.get(versions.size() - 1));
            return ok(data);
        });
        server.userRoute("user/submitSuggestion.html", req -> {
            JsonObject row = new JsonObject();
            row.add("userId", req.user.get("userId"));
            row.addProperty("content", req.data("content"));
            row.addProperty("contact", req.data("contact"));
            server.table("suggestion").add(row);
            return ok(null);
        });
        server.userRoute("friend/queryBlackList.html",
                req -> okList(server.find("black", "userId", req.user.get("userId").getAsString())));
        server.userRoute("user/sendModifyPhoneSMS.html", req -> {
            String phone = req.data("userPhone");
            if (server.userByPhone(phone) != null) {
                return fail(-1, "该手机号已注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            JsonObject sms = new JsonObject();
            sms.addProperty("phone", phone);
            sms.addProperty("code", code);
            server.table("sms").add(sms);
            return ok(null);
        });
        server.userRoute("user/modifyPhone.html", req -> {
            String phone = req.data("userPhone");
            List<JsonObject> sent = server.find("sms", "phone", phone);
            if (sent.isEmpty() || !sent.get(sent.size() - 1).get("code").getAsString().equals(req.data("verifyCode"))) {
                return fail(-1, "验证码不正确");
            }
            if (server.userByPhone(phone) != null) {
                return fail(-1, "该手机号已注册");
            }
            req.user.addProperty("userName", phone);
            req.user.addProperty("mobile", phone);
            return ok(null);
        });
        // 资料的字段名（data）与用户行的字段名（登录时原样交给 App 的 User）
        String[][] fields = {{"nick", "nickName"}, {"signInfo", "sign_info"}, {"address", "address"},
                {"birthday", "birthday"}, {"sex", "sex"}};
        server.userRoute("user/modifyUserInfo.html", req -> {
            for (String[] field : fields) {
                if (req.data.has(field[0])) {
                    req.user.add(field[1], req.data.get(field[0]));
                }
            }
            if (req.data("md5Url") != null) {
                req.user.addProperty("md5Url", IMAGE_HOST + req.data("md5Url"));
            }
            JsonObject data = req.user.deepCopy();
            data.remove("password");
            return ok(data);
        });
    }
}
