/*
 * The constructor registers the account routes on the given StubServer, and each handler looks
 * users up by phone in the server's data. signIn checks the stored password. A login stores a
 * fresh accessToken on the user and answers with a copy that has no password. The shop login
 * stores shopSession and sends it back as JSESSIONID. newCode puts each code at the head of the
 * "sms" table, ahead of any older codes for that phone.
 */
package com.meltarix.fivefamily.backend;

import com.google.gson.JsonObject;

import java.util.Random;

import static com.meltarix.fivefamily.backend.StubServer.fail;
import static com.meltarix.fivefamily.backend.StubServer.ok;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：账号区域。
 * 注册短信、注册、登录、找回密码短信、修改密码、商城登录。短信验证码不发短信，也不放在应答里：
 * 记在 "sms" 表里（每个手机号最新的一条在前），代替用户手机收到的短信；注册、修改密码时由这里比对。
 * 受邀的手机号记在 "invite" 表里（userPhone、referrer；由 App 之外的邀请页写入，这里由测试预置）：注册短信的应答里 hasReferrer 为 1，
 * App 就不再让用户填推荐人，注册时用邀请人作推荐人。
 */
public class AccountsArea {
    private final StubServer server;
    private final Random random = new Random();

    public AccountsArea(StubServer server) {
        this.server = server;
        server.route("user/sendRegSMS.html", req -> {
            String phone = req.data("userPhone");
            if (server.userByPhone(phone) != null) {
                return fail(-1, "该手机号已注册");
            }
            newCode(phone);
            JsonObject data = new JsonObject();
            data.addProperty("hasReferrer", server.first("invite", "userPhone", phone) != null ? 1 : 0);
            return ok(data);
        });
        server.route("user/register.html", req -> {
            String phone = req.data("userPhone");
            if (!codeMatches(req)) {
                return fail(-1, "验证码不正确");
            }
            if (server.userByPhone(phone) != null) {
                return fail(-1, "该手机号已注册");
            }
            JsonObject user = server.addUser(phone, req.data("password"), req.data("nickName"));
            JsonObject invite = server.first("invite", "userPhone", phone);
            user.addProperty("referrer", invite != null ? invite.get("referrer").getAsString() : req.data("referrer"));
            return ok(null);
        });
        server.route("user/login.html", req -> {
            JsonObject user = signIn(server, req.data("userName"), req.data("password"));
            if (user == null) {
                return fail(-1, "用户名或密码错误");
            }
            user.addProperty("accessToken", StubServer.newToken());
            JsonObject data = user.deepCopy();
            data.remove("password");
            return ok(data);
        });
        server.route("user/sendFindPasswordSMS.html", req -> {
            String phone = req.data("userPhone");
            if (server.userByPhone(phone) == null) {
                return fail(-1, "该手机号未注册");
            }
            newCode(phone);
            return ok(null);
        });
        server.route("user/modifyPassword.html", req -> {
            String phone = req.data("userPhone");
            JsonObject user = server.userByPhone(phone);
            if (user == null) {
                return fail(-1, "该手机号未注册");
            }
            if (!codeMatches(req)) {
                return fail(-1, "验证码不正确");
            }
            user.addProperty("password", req.data("password"));
            return ok(null);
        });
        // 商城登录：表单 username/password，应答 ShopBean {result, message}，会话 cookie 放在 Set-Cookie 里
        server.route("shop/member!applogin.do", req -> {
            JsonObject user = signIn(server, req.form.get("username"), req.form.get("password"));
            JsonObject answer = new JsonObject();
            if (user == null) {
                answer.addProperty("result", 0);
                answer.addProperty("message", "用户名或密码错误");
                return answer.toString();
            }
            String session = StubServer.newToken();
            user.addProperty("shopSession", session);
            req.exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
            answer.addProperty("result", 1);
            answer.addProperty("message", "登录成功");
            return answer.toString();
        });
    }

    /** 手机号和密码对得上的用户，否则为 null */
    private static JsonObject signIn(StubServer server, String phone, String password) {
        JsonObject user = server.userByPhone(phone);
        return user != null && user.get("password").getAsString().equals(password) ? user : null;
    }

    /** 填写的验证码是发给这个手机号的那个 */
    private boolean codeMatches(StubServer.Req req) {
        JsonObject sms = server.first("sms", "userPhone", req.data("userPhone"));
        return sms != null && sms.get("code").getAsString().equals(req.data("verifyCode"));
    }

    private String newCode(String phone) {
        JsonObject sms = new JsonObject();
        sms.addProperty("userPhone", phone);
        sms.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        server.table("sms").add(0, sms);
        return sms.get("code").getAsString();
    }
}
