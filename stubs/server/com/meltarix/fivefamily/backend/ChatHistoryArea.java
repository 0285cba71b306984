package com.meltarix.fivefamily.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.meltarix.fivefamily.backend.StubServer.fail;
import static com.meltarix.fivefamily.backend.StubServer.okList;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：聊天记录区域。
 * 表 "chat" 每行一条消息 {userId（发送者）, to（好友的 userId 或群的 groupId）, nick, msgContent,
 * stime（yyyy-MM-dd HH:mm:ss）, md5Url, bodies[{type}]}，按好友或群分页返回，新的在前，每页 20 条。
 */
public class ChatHistoryArea {

    public ChatHistoryArea(StubServer server) {
        server.userRoute("friend/queryHistoryChat.html", req -> {
            String me = GroupInfoArea.me(req);
            String friend = req.data("friendId");
            List<JsonObject> messages = new ArrayList<>();
            for (JsonObject m : server.table("chat")) {
                String from = m.get("userId").getAsString();
                String to = m.get("to").getAsString();
                if (from.equals(me) && to.equals(friend) || from.equals(friend) && to.equals(me)) {
                    messages.add(m);
                }
            }
            return page(messages, req);
        });
        server.userRoute("group/queryGroupHistoryChat.html", req -> {
            if (GroupInfoArea.member(server, req) == null) {
                return fail(-1, "你已不在群组中");
            }
            return page(server.find("chat", "to", req.data("groupId")), req);
        });
    }

    private static String page(List<JsonObject> messages, StubServer.Req req) {
        List<JsonObject> sorted = new ArrayList<>(messages);
        sorted.sort(Comparator.comparing((JsonObject m) -> m.get("stime").getAsString()).reversed());
        return okList(NoticeListArea.page(sorted, Integer.parseInt(req.data("start"))));
    }
}
