package com.meltarix.fivefamily.backend;

import com.google.gson.JsonObject;

import static com.meltarix.fivefamily.backend.StubServer.ok;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：首页用到的接口。
 * 最新的系统通知和活动通知（表 "notice"：content、send_time 秒、type 1 系统 / 2 活动），
 * 家人的新光影数（表 "photo"，即家人光影的照片：userId、md5Url、createTime 秒）。客户端版本见 SettingsArea。
 */
public class HomeArea {

    public HomeArea(StubServer server) {
        server.userRoute("notice/querNewNoticeList.html", req -> {
            JsonObject data = new JsonObject();
            data.add("systemNotice", newest(server, "notice", "type", "1", "send_time"));
            data.add("activityNotice", newest(server, "notice", "type", "2", "send_time"));
            return ok(data);
        });
        server.userRoute("friend/queryFamilyNewPhotosCount.html", req -> {
            long since = req.data.get("timestamp").getAsLong();
            JsonObject data = new JsonObject();
            int count = 0;
            for (JsonObject friend : server.find("friend", "userId", req.user.get("userId").getAsString())) {
                for (JsonObject photo : server.find("photo", "userId", friend.get("friendId").getAsString())) {
                    if (!photo.has("deleteTime") && photo.get("createTime").getAsLong() > since) {
                        count++;
                        data.add("userId", photo.get("userId"));
                        data.add("md5Url", photo.get("md5Url"));
                    }
                }
            }
            data.addProperty("photoCount", count);
            return ok(data);
        });
    }

    /** 表中 key 等于 value 的行里 order 字段最大的一行，没有时为 null */
    private static JsonObject newest(StubServer server, String table, String key, String value, String order) {
        JsonObject found = null;
        for (JsonObject row : server.find(table, key, value)) {
            if (found == null || row.get(order).getAsLong() > found.get(order).getAsLong()) {
                found = row;
            }
        }
        return found;
    }
}
