package com.meltarix.fivefamily.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static com.meltarix.fivefamily.backend.StubServer.okList;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：登录后同步的数据——所在群组、好友、客服列表。
 */
public class SyncArea {

    public SyncArea(StubServer server) {
        server.userRoute("group/queryGroupList.html", req -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject group : server.table("group")) {
                if (group.getAsJsonArray("members").contains(new JsonPrimitive(req.user.get("userId").getAsString()))) {
                    groups.add(group);
                }
            }
            return okList(groups);
        });
        server.userRoute("friend/queryFriendList.html",
                req -> okList(server.find("friend", "userId", req.user.get("userId").getAsString())));
        server.userRoute("kefu/queryKefuList.html", req -> okList(server.table("kefu")));
    }
}
