package com.meltarix.fivefamily.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.meltarix.fivefamily.backend.StubServer.okList;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：通知区域。
 * 表 "notice" 每行一条通知 {type（1 系统通知，2 活动通知）, content, send_time（秒）, ext_map{url, img}}，
 * 按类型分页返回，新的在前，每页 20 条。
 */
public class NoticeListArea {

    public NoticeListArea(StubServer server) {
        server.userRoute("notice/querySystemNoticeList.html", req -> {
            List<JsonObject> notices = new ArrayList<>(server.find("notice", "type", req.data("type")));
            notices.sort(Comparator.comparingLong((JsonObject n) -> n.get("send_time").getAsLong()).reversed());
            return okList(page(notices, Integer.parseInt(req.data("start"))));
        });
    }

    /** 从 start 起的一页（20 条） */
    static List<JsonObject> page(List<JsonObject> rows, int start) {
        return rows.subList(Math.min(start, rows.size()), Math.min(start + 20, rows.size()));
    }
}
