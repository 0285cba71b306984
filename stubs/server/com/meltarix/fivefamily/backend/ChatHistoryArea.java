package com.meltarix.fivefamily.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static com.meltarix.fivefamily.backend.StubServer.fail;
import static com.meltarix.fivefamily.backend.StubServer.okList;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：聊天记录区域。
 * 记录来自经过聊天服务器（IM 替代品）的消息，每条给出 {userId（发送者）, nick, msgContent,
 * stime（yyyy-MM-dd HH:mm:ss）, md5Url, bodies[{type}]}，按好友或群分页返回，新的在前，每页 20 条。
 */
public class ChatHistoryArea {
    /** EMMessage.Type 的顺序（TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE）对应的 bodies type */
    private static final String[] TYPES = {"txt", "img", "video", "loc", "audio", "file"};

    public ChatHistoryArea(StubServer server) {
        server.userRoute("friend/queryHistoryChat.html", req -> {
            String me = req.user.get("chat_account").getAsString();
            JsonObject friend = server.first("user", "userId", req.data("friendId"));
            String other = friend == null ? "" : friend.get("chat_account").getAsString();
            return page(server, req, m -> m.getChatType() == EMMessage.ChatType.Chat
                    && (m.getFrom().equals(me) && m.getTo().equals(other) || m.getFrom().equals(other) && m.getTo().equals(me)));
        });
        server.userRoute("group/queryGroupHistoryChat.html", req -> {
            JsonObject group = GroupInfoArea.member(server, req);
            if (group == null) {
                return fail(-1, "你已不在群组中");
            }
            return page(server, req, m -> m.getChatType() == EMMessage.ChatType.GroupChat
                    && m.getTo().equals(group.get("chat_group_id").getAsString()));
        });
    }

    /** 一条消息在聊天记录里的样子，发送者按聊天账号找 */
    private static JsonObject row(StubServer server, EMMessage message) {
        JsonObject sender = server.first("user", "chat_account", message.getFrom());
        JsonObject row = new JsonObject();
        row.add("userId", sender.get("userId"));
        row.add("nick", sender.get("nickName"));
        row.add("md5Url", sender.get("md5Url"));
        if (message.getBody() instanceof EMTextMessageBody) {
            row.addProperty("msgContent", ((EMTextMessageBody) message.getBody()).getMessage());
        }
        row.addProperty("stime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(message.getMsgTime())));
        JsonArray bodies = new JsonArray();
        JsonObject body = new JsonObject();
        body.addProperty("type", TYPES[message.getType().ordinal()]);
        bodies.add(body);
        row.add("bodies", bodies);
        return row;
    }

    /** 经过聊天服务器的消息中满足 of 的，新的在前（它们按发送的先后存放），从 start 起的一页 */
    private static String page(StubServer server, StubServer.Req req, Predicate<EMMessage> of) {
        List<JsonObject> messages = new ArrayList<>();
        for (EMMessage message : EMChatManager.sentMessages()) {
            if (of.test(message)) {
                messages.add(0, row(server, message));
            }
        }
        return okList(NoticeListArea.page(messages, Integer.parseInt(req.data("start"))));
    }
}
