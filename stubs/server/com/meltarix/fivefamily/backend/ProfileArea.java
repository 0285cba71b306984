package com.meltarix.fivefamily.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static com.meltarix.fivefamily.backend.StubServer.fail;
import static com.meltarix.fivefamily.backend.StubServer.ok;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：用户资料区域。
 * 按 userId 返回 FriendsBean：昵称、手机号、生日、头像、地区、签名（user 表里与 greenDAO User 同名的字段），
 * 以及表 "photo" {userId, md5Url} 里此人最近的三张照片。
 */
public class ProfileArea {

    public ProfileArea(StubServer server) {
        server.userRoute("friend/queryFriendInfo.html", req -> {
            JsonObject user = server.first("user", "userId", req.data("friendId"));
            if (user == null) {
                return fail(-1, "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.add("userId", user.get("userId"));
            data.add("userPhone", user.get("mobile"));
            data.add("nick", user.get("nickName"));
            data.add("birthday", user.get("birthday"));
            data.add("md5Url", user.get("md5Url"));
            data.add("address", user.get("address"));
            data.add("signInfo", user.get("sign_info"));
            JsonArray photos = new JsonArray();
            List<JsonObject> rows = server.find("photo", "userId", user.get("userId").getAsString());
            for (JsonObject row : rows.subList(Math.max(0, rows.size() - 3), rows.size())) {
                photos.add(row.get("md5Url"));
            }
            data.add("userPhotos", photos);
            return ok(data);
        });
    }
}
