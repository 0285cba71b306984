package com.meltarix.fivefamily.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.meltarix.fivefamily.backend.StubServer.fail;
import static com.meltarix.fivefamily.backend.StubServer.ok;
import static com.meltarix.fivefamily.backend.StubServer.okList;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：“我的”里的相册、黑名单里的人、推荐人。
 * 相册的照片在表 "photo"（与家人光影同一张表，见 FamilyArea：userId、imgId、md5Url、strDate、createTime 秒，删除的记 deleteTime）；
 * 黑名单在表 "black"（和 "friend" 的行一样，移出黑名单时放回 "friend"）；推荐人是用户的 referrer。
 */
public class MeArea {
    static final String IMAGE_HOST = "http://img.example:4869/";

    public MeArea(StubServer server) {
        // timestamp 之后的新照片
        server.userRoute("friend/queryFriendNewPhotos.html", req -> {
            List<JsonObject> photos = new ArrayList<>();
            for (JsonObject photo : photosOf(server, req.data("friendId"))) {
                if (photo.get("createTime").getAsLong() > req.data.get("timestamp").getAsLong()) {
                    JsonObject alone = photo.deepCopy();
                    alone.add("create_time", photo.get("createTime"));
                    photos.add(alone);
                }
            }
            return okList(photos);
        });
        // 把图片服务器上的图片记进自己的相册
        server.userRoute("user/addUserPhotos.html", req -> {
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement md5 : req.data.getAsJsonArray("photos")) {
                if (server.first("image", "md5", md5.getAsString()) == null) {
                    return fail(-1, "图片不存在");
                }
            }
            for (JsonElement md5 : req.data.getAsJsonArray("photos")) {
                JsonObject photo = new JsonObject();
                photo.add("userId", req.user.get("userId"));
                photo.addProperty("imgId", server.nextId());
                photo.addProperty("md5Url", IMAGE_HOST + md5.getAsString());
                photo.addProperty("strDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now * 1000)));
                photo.addProperty("createTime", now);
                server.table("photo").add(photo);
            }
            return ok(null);
        });
        server.userRoute("friend/deletePhoto.html", req -> {
            JsonObject photo = server.first("photo", "imgId", req.data("imgId"));
            if (photo == null || photo.has("deleteTime") || !photo.get("userId").equals(req.user.get("userId"))) {
                return fail(-1, "照片不存在");
            }
            photo.addProperty("deleteTime", System.currentTimeMillis() / 1000);
            return ok(null);
        });
        server.userRoute("friend/removeOutBlack.html", req -> {
            for (JsonObject row : server.find("black", "friendId", req.data("friendId"))) {
                if (row.get("userId").equals(req.user.get("userId"))) {
                    server.table("black").remove(row);
                    server.table("friend").add(row);
                    return ok(null);
                }
            }
            return fail(-1, "对方不在黑名单中");
        });
        server.userRoute("user/queryReferrer.html", req -> {
            JsonElement referrer = req.user.get("referrer");
            return ok(referrer == null || referrer.isJsonNull() ? "" : referrer.getAsString());
        });
        server.userRoute("user/boundFeferrer.html", req -> {
            JsonElement referrer = req.user.get("referrer");
            if (referrer != null && !referrer.isJsonNull() && !referrer.getAsString().isEmpty()) {
                return fail(-1, "已有推荐人");
            }
            req.user.addProperty("referrer", req.data("referrer"));
            return ok(null);
        });
    }

    /** 某人没有删除的照片，新的在前 */
    private static List<JsonObject> photosOf(StubServer server, String userId) {
        List<JsonObject> photos = server.find("photo", "userId", userId);
        photos.removeIf(photo -> photo.has("deleteTime"));
        photos.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return photos;
    }
}
