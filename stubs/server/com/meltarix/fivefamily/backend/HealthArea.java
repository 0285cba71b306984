package com.meltarix.fivefamily.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.meltarix.fivefamily.backend.StubServer.fail;
import static com.meltarix.fivefamily.backend.StubServer.ok;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：健康区域，外加小米运动的数据接口（小米手环的每日记录）。
 * 记录表：step {userId, steps, strDate "yyyy-MM-dd"}，sleep {userId, beginDate, endDate "yyyy-MM-dd HH:mm:ss"}，
 * blood {userId, high, low, endDate}，heart {userId, hearts, endDate}，report（体检报告，addReport 预置），
 * miband（手机上登录的那个小米账号的手环记录，字段同 HealthData，时间为秒；小米登录的替身不分账号，
 * 所以这里只有这一个小米账号）。
 * 好友在自己那一行（userId 为好友，friendId 为我）把 heathPrivacy / reportPrivacy 设为 0 时不向我共享（1 或未设为共享，同 App 写入的值）。
 */
public class HealthArea {
    private static final int PAGE = 20;
    private final StubServer server;

    public HealthArea(StubServer server) {
        this.server = server;
        // 向我共享的人，自己排在最后
        server.userRoute("health/queryHealthUsers.html", req -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject friend : sharing(req.user, "heathPrivacy")) {
                ids.add(str(friend, "userId"));
            }
            ids.add(str(req.user, "userId"));
            return ok(ids);
        });
        page("health/queryStepList.html", "step", "strDate");
        page("health/querySleepList.html", "sleep", "beginDate");
        page("health/queryBPList.html", "blood", "endDate");
        page("health/queryHRList.html", "heart", "endDate");
        server.userRoute("health/queryHealthUserReports.html", req -> {
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject friend : sharing(req.user, "reportPrivacy")) {
                people.add(person(str(friend, "userId")));
            }
            people.add(person(str(req.user, "userId")));
            return ok(people);
        });
        server.userRoute("health/queryHealthReportList.html", req -> {
            String owner = req.data("friendId");
            if (!visible(req.user, owner, "reportPrivacy")) {
                return fail(-1, "对方未向你共享体检报告");
            }
            List<JsonObject> rows = newestFirst("report", owner, "screatetime");
            return ok(rows.subList(Math.min(num(req, "start"), rows.size()), rows.size()));
        });

        server.userRoute("health/addSleeps.html", req -> {
            for (JsonElement sleep : req.data.getAsJsonArray("sleeps")) {
                store("sleep", req.user, sleep.getAsJsonObject(), "beginDate");
            }
            return ok(null);
        });
        server.userRoute("health/addSteps.html", req -> {
            for (JsonElement step : req.data.getAsJsonArray("steps")) {
                store("step", req.user, step.getAsJsonObject(), "strDate");
            }
            return ok(null);
        });
        // 服务端最后一天的睡眠（按醒来那天）/ 步数的日期，毫秒；没有记录时为 0
        server.userRoute("health/queryLastSleep.html", req -> ok(lastDay(req.user, "sleep", "endDate")));
        server.userRoute("health/queryLastStep.html", req -> ok(lastDay(req.user, "step", "strDate")));
        // 健康分：最近 7 天步数的达标程度（每天 10000 步为满分 100）的平均值
        server.userRoute("health/queryHealthScore.html", req -> {
            List<JsonObject> steps = newestFirst("step", str(req.user, "userId"), "strDate");
            int sum = 0;
            int days = Math.min(7, steps.size());
            for (JsonObject step : steps.subList(0, days)) {
                sum += Math.min(step.get("steps").getAsInt(), 10000) / 100;
            }
            return ok(days == 0 ? 0 : sum / days);
        });

        // 小米运动 user/summary/getData：fromdate 到 todate 之间手环的每日记录；code 1 为有数据
        server.route("summary/getData", req -> {
            JsonObject answer = new JsonObject();
            if (req.form.get("access_token") == null || req.form.get("mac_key") == null) {
                answer.addProperty("code", -1);
                answer.addProperty("result", "no authorization");
                return answer.toString();
            }
            List<JsonObject> days = new ArrayList<>();
            for (JsonObject day : server.table("miband")) {
                String date = str(day, "date");
                if (date.compareTo(req.form.get("fromdate")) >= 0 && date.compareTo(req.form.get("todate")) <= 0) {
                    days.add(day);
                }
            }
            days.sort(Comparator.comparing(day -> str(day, "date")));
            answer.addProperty("code", days.isEmpty() ? 0 : 1);
            answer.addProperty("result", days.isEmpty() ? "no data" : "success");
            JsonArray data = new JsonArray();
            days.forEach(data::add);
            answer.add("data", data);
            return answer.toString();
        });
    }

    /** 预置一份体检报告：记下它，并在它的下载地址上提供这份 PDF */
    public static JsonObject addReport(StubServer server, JsonObject user, String reportname, byte[] pdf) {
        String id = server.nextId();
        JsonObject report = new JsonObject();
        report.add("userId", user.get("userId"));
        report.add("name", user.get("nickName"));
        report.addProperty("reportname", reportname);
        report.addProperty("screatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        report.addProperty("filesize", pdf.length);
        report.addProperty("report", "http://h5.homecare.example/app/report/" + id + ".pdf");
        server.table("report").add(report);
        server.route("report/" + id + ".pdf", req -> pdf);
        return report;
    }

    /** 一种记录的分页列表：{friendId, start}，最新的在前，每页 20 条 */
    private void page(String key, String table, String dateKey) {
        server.userRoute(key, req -> {
            String owner = req.data("friendId");
            if (!visible(req.user, owner, "heathPrivacy")) {
                return fail(-1, "对方未向你共享健康数据");
            }
            List<JsonObject> rows = newestFirst(table, owner, dateKey);
            int start = Math.min(num(req, "start"), rows.size());
            return ok(rows.subList(start, Math.min(start + PAGE, rows.size())));
        });
    }

    /** 把我设为可以看到的好友（他们那一行里这项隐私不是 0） */
    private List<JsonObject> sharing(JsonObject me, String privacy) {
        List<JsonObject> friends = new ArrayList<>();
        for (JsonObject row : server.find("friend", "friendId", str(me, "userId"))) {
            if (!"0".equals(str(row, privacy))) {
                friends.add(row);
            }
        }
        return friends;
    }

    private boolean visible(JsonObject me, String owner, String privacy) {
        if (str(me, "userId").equals(owner)) {
            return true;
        }
        for (JsonObject row : sharing(me, privacy)) {
            if (str(row, "userId").equals(owner)) {
                return true;
            }
        }
        return false;
    }

    /** 可以看体检报告的人：userId 和最近一份报告的时间（没有报告时为空串） */
    private JsonObject person(String userId) {
        JsonObject person = new JsonObject();
        person.addProperty("userId", userId);
        List<JsonObject> reports = newestFirst("report", userId, "screatetime");
        person.addProperty("createtime", reports.isEmpty() ? "" : str(reports.get(0), "screatetime"));
        return person;
    }

    private List<JsonObject> newestFirst(String table, String userId, String dateKey) {
        List<JsonObject> rows = server.find(table, "userId", userId);
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, dateKey)).reversed());
        return rows;
    }

    /** 存一条上传的记录，归在当前用户名下；同一天（同一开始时间）的记录替换旧的 */
    private void store(String table, JsonObject user, JsonObject record, String dateKey) {
        String userId = str(user, "userId");
        for (JsonObject old : server.find(table, "userId", userId)) {
            if (str(old, dateKey).equals(str(record, dateKey))) {
                server.table(table).remove(old);
            }
        }
        record.addProperty("userId", userId);
        server.table(table).add(record);
    }

    private long lastDay(JsonObject user, String table, String dateKey) throws Exception {
        List<JsonObject> rows = newestFirst(table, str(user, "userId"), dateKey);
        return rows.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd").parse(str(rows.get(0), dateKey).substring(0, 10)).getTime();
    }

    private static int num(StubServer.Req req, String key) {
        return req.data(key) == null ? 0 : Integer.parseInt(req.data(key));
    }

    private static String str(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
