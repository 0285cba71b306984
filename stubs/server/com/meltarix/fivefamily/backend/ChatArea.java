package com.meltarix.fivefamily.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.meltarix.fivefamily.backend.StubServer.fail;
import static com.meltarix.fivefamily.backend.StubServer.ok;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：聊天服务器把用户拉进群后，App 按环信群 id 查群的资料。
 */
public class ChatArea {

    public ChatArea(StubServer server) {
        server.userRoute("group/queryGroupByChatId.html", req -> {
            JsonObject group = server.first("group", "chat_group_id", req.data("chatGroupId"));
            if (group == null || !group.getAsJsonArray("members").contains(new JsonPrimitive(req.user.get("userId").getAsString()))) {
                return fail(-1, "群组不存在");
            }
            return ok(group);
        });
    }
}
