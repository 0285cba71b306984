package com.meltarix.fivefamily.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.hyphenate.chat.EMClient;

import static com.meltarix.fivefamily.backend.StubServer.fail;
import static com.meltarix.fivefamily.backend.StubServer.ok;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：群资料区域。
 * 群详情（成员及其是否为好友）、解散（只有群主；聊天服务器上的群一并解散）、退群、改群名或群头像（头像为图片区域里已有的 md5）、
 * 按聊天账号查用户昵称。没有 creator 字段的群（addGroup 预置的）以第一个成员为群主。
 */
public class GroupInfoArea {

    public GroupInfoArea(StubServer server) {
        server.userRoute("group/queryGroupInfo.html", req -> {
            JsonObject group = member(server, req);
            if (group == null) {
                return fail(-1, "你已不在群组中");
            }
            JsonArray users = new JsonArray();
            for (JsonElement id : group.getAsJsonArray("members")) {
                JsonObject user = server.first("user", "userId", id.getAsString());
                JsonObject friend = null;
                for (JsonObject row : server.find("friend", "userId", me(req))) {
                    friend = id.equals(row.get("friendId")) ? row : friend;
                }
                JsonObject groupUser = new JsonObject();
                groupUser.add("userId", id);
                groupUser.add("nick", user.get("nickName"));
                groupUser.add("chatAccount", user.get("chat_account"));
                groupUser.add("md5Url", user.get("md5Url"));
                groupUser.add("remark", friend == null ? null : friend.get("remark"));
                groupUser.addProperty("isFriend", friend == null ? 0 : 1);
                users.add(groupUser);
            }
            JsonObject data = group.deepCopy();
            data.remove("members");
            data.addProperty("creator", creator(group));
            data.addProperty("user_numbers", users.size());
            data.add("users", users);
            return ok(data);
        });
        server.userRoute("group/deleteGroup.html", req -> {
            JsonObject group = member(server, req);
            if (group == null || !creator(group).equals(me(req))) {
                return fail(-1, "只有群主才能解散群组");
            }
            server.table("group").remove(group);
            // 聊天服务器上的群也解散：IM 替代品告诉成员的客户端
            EMClient.getInstance().groupManager().reportGroupDestroyed(group.get("chat_group_id").getAsString(), group.get("name").getAsString());
            return ok(null);
        });
        server.userRoute("group/quitGroup.html", req -> {
            JsonObject group = member(server, req);
            if (group == null) {
                return fail(-1, "你已不在群组中");
            }
            group.getAsJsonArray("members").remove(new JsonPrimitive(me(req)));
            return ok(null);
        });
        server.userRoute("group/modifyGroupInfo.html", req -> {
            JsonObject group = member(server, req);
            if (group == null) {
                return fail(-1, "你已不在群组中");
            }
            String md5 = req.data("md5Url");
            if (md5 != null && server.first("image", "md5", md5) == null) {
                return fail(-1, "图片不存在");
            }
            if (md5 != null) {
                group.addProperty("md5Url", server.url() + "/" + md5);
            }
            if (req.data("name") != null) {
                group.addProperty("name", req.data("name"));
            }
            JsonObject data = new JsonObject();
            data.add("md5Url", group.get("md5Url"));
            return ok(data);
        });
        server.userRoute("group/queryUserNick.html", req -> {
            JsonObject user = server.first("user", "chat_account", req.data("chatAccount"));
            if (user == null) {
                return fail(-1, "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.add("userId", user.get("userId"));
            data.add("chat_account", user.get("chat_account"));
            data.add("nick", user.get("nickName"));
            data.add("md5Url", user.get("md5Url"));
            return ok(data);
        });
    }

    static String me(StubServer.Req req) {
        return req.user.get("userId").getAsString();
    }

    /** data 里 groupId 所指、当前用户在其中的群，否则为 null */
    static JsonObject member(StubServer server, StubServer.Req req) {
        JsonObject group = server.first("group", "groupId", req.data("groupId"));
        return group != null && group.getAsJsonArray("members").contains(new JsonPrimitive(me(req))) ? group : null;
    }

    static String creator(JsonObject group) {
        JsonElement creator = group.has("creator") ? group.get("creator") : group.getAsJsonArray("members").get(0);
        return creator.getAsString();
    }
}
