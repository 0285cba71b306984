package com.meltarix.fivefamily.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.meltarix.fivefamily.backend.StubServer.fail;
import static com.meltarix.fivefamily.backend.StubServer.ok;
import static com.meltarix.fivefamily.backend.StubServer.okList;

/**
 * 五家 App 后台的替代品（真正的后台无法获得）：家人区域。
 * 家人相册与好友相册（照片表 "photo"：imgId, userId, md5Url, createTime 秒, strDate；删除的照片记 deleteTime），
 * 好友资料及其设置、黑名单（"black"）、删除好友、好友申请（"friendRequest"）、找人、通讯录查询、建群与加群成员。
 * 好友表每行是一方对另一方的记录（userId → friendId）：备注、关系、来源、代设生日和四项隐私（1 允许，0 不允许）都记在这一行。
 */
public class FamilyArea {
    private static final String[] PRIVACY = {"privacy", "heathPrivacy", "reportPrivacy", "orderPrivacy"};
    private static final String[] SETTINGS = {"remark", "seniority", "fbirthday", "privacy", "heathPrivacy", "reportPrivacy", "orderPrivacy"};
    private final StubServer server;

    public FamilyArea(StubServer server) {
        this.server = server;
        // 家人相册：自己和好友的照片，按天和人分组，组按页给出
        server.userRoute("friend/queryFamilyOldPhotosByUser.html", req -> familyGroups(req, false));
        server.userRoute("friend/queryFamilyNewPhotosByUser.html", req -> familyGroups(req, true));
        server.userRoute("friend/queryFamilyDeletePhotos.html", req -> {
            List<JsonObject> deleted = new ArrayList<>();
            for (JsonObject photo : photosOf(family(me(req)), true)) {
                if (photo.has("deleteTime") && photo.get("deleteTime").getAsLong() > num(req, "timestamp")) {
                    JsonObject alone = new JsonObject();
                    alone.add("imgId", photo.get("imgId"));
                    deleted.add(alone);
                }
            }
            return okList(deleted);
        });
        // 一个人的照片，按天分组，组按页给出
        server.userRoute("friend/queryFriendPhotos.html", req -> {
            List<JsonObject> photos = new ArrayList<>();
            for (JsonObject photo : photosOf(Set.of(req.data("friendId")), false)) {
                if (num(req, "timestamp") == 0 || photo.get("createTime").getAsLong() <= num(req, "timestamp")) {
                    photos.add(photo);
                }
            }
            List<JsonObject> beans = new ArrayList<>();
            for (List<JsonObject> group : page(group(photos, false), req)) {
                JsonObject bean = new JsonObject();
                bean.addProperty("userId", req.data("friendId"));
                bean.add("strDate", group.get(0).get("strDate"));
                JsonArray alones = new JsonArray();
                for (JsonObject photo : group) {
                    JsonObject alone = new JsonObject();
                    alone.add("imgId", photo.get("imgId"));
                    alone.add("md5Url", photo.get("md5Url"));
                    alone.add("strDate", photo.get("strDate"));
                    alone.add("create_time", photo.get("createTime"));
                    alones.add(alone);
                }
                bean.add("photos", alones);
                beans.add(bean);
            }
            return okList(beans);
        });
        // 一个用户的资料；是好友时加上自己对他的设置
        server.userRoute("friend/queryFriendInfo.html", req -> {
            JsonObject user = server.first("user", "userId", req.data("friendId"));
            if (user == null) {
                return fail(-1, "该用户不存在");
            }
            JsonObject bean = new JsonObject();
            bean.add("userId", user.get("userId"));
            bean.add("userPhone", user.get("userName"));
            bean.add("nick", user.get("nickName"));
            copy(user, bean, "md5Url", "address", "birthday");
            bean.add("signInfo", user.get("sign_info"));
            JsonObject row = friendRow(me(req), req.data("friendId"));
            if (row != null) {
                copy(row, bean, "remark", "seniority", "source", "fbirthday");
                for (String key : PRIVACY) {
                    bean.addProperty(key, row.has(key) ? row.get(key).getAsInt() : 1);
                }
            }
            JsonArray urls = new JsonArray();
            for (JsonObject photo : photosOf(Set.of(req.data("friendId")), false)) {
                if (urls.size() < 3) {
                    urls.add(photo.get("md5Url"));
                }
            }
            bean.add("userPhotos", urls);
            return ok(bean);
        });
        server.userRoute("friend/modifyFriendInfo.html", req -> {
            JsonObject row = friendRow(me(req), req.data("friendId"));
            if (row == null) {
                return fail(-1, "对方不是你的好友");
            }
            for (String key : SETTINGS) {
                if (req.data.has(key)) {
                    row.add(key, req.data.get(key));
                }
            }
            return ok(null);
        });
        // 拉黑：自己的好友记录移到黑名单
        server.userRoute("friend/removeToBlack.html", req -> {
            JsonObject row = friendRow(me(req), req.data("friendId"));
            if (row == null) {
                return fail(-1, "对方不是你的好友");
            }
            server.table("friend").remove(row);
            row.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.table("black").add(row);
            return ok(null);
        });
        // 删除好友：双方的记录都删掉
        server.userRoute("friend/deleteFriend.html", req -> {
            JsonObject mine = friendRow(me(req), req.data("friendId"));
            if (mine == null) {
                return fail(-1, "对方不是你的好友");
            }
            server.table("friend").remove(mine);
            server.table("friend").remove(friendRow(req.data("friendId"), me(req)));
            return ok(null);
        });

        // 好友申请：申请人 userId → 被申请人 friendId，带申请人的昵称、头像、聊天账号
        server.userRoute("friend/applyAddFriend.html", req -> {
            JsonObject target = server.first("user", "userId", req.data("friendId"));
            if (target == null) {
                return fail(-1, "该用户不存在");
            }
            if (friendRow(me(req), req.data("friendId")) != null) {
                return fail(-1, "你们已经是好友了");
            }
            server.table("friendRequest").remove(request(me(req), req.data("friendId")));
            JsonObject request = new JsonObject();
            request.add("userId", req.user.get("userId"));
            request.add("friendId", target.get("userId"));
            request.add("chat_account", req.user.get("chat_account"));
            request.add("nick", req.user.get("nickName"));
            copy(req.user, request, "md5Url");
            request.addProperty("seniority", req.data("seniority"));
            request.addProperty("source", (int) num(req, "source"));
            request.addProperty("validation", req.data("validation"));
            for (String key : PRIVACY) {
                request.addProperty(key, "0".equals(req.data(key)) ? 0 : 1);
            }
            server.table("friendRequest").add(request);
            return ok(null);
        });
        server.userRoute("friend/queryFriendAddList.html",
                req -> okList(server.find("friendRequest", "friendId", me(req))));
        // 同意：申请删去，双方各得一行好友记录；被申请人这边的来源记为被动的一种（11 → 21 ...）
        server.userRoute("friend/agreeAddFriend.html", req -> {
            JsonObject request = request(req.data("friendId"), me(req));
            if (request == null) {
                return fail(-1, "好友申请不存在");
            }
            server.table("friendRequest").remove(request);
            JsonObject requester = server.first("user", "userId", req.data("friendId"));
            JsonObject theirs = request.deepCopy();
            theirs.remove("validation");
            theirs.add("chat_account", req.user.get("chat_account"));
            theirs.add("nick", req.user.get("nickName"));
            theirs.remove("md5Url");
            copy(req.user, theirs, "md5Url");
            server.table("friend").add(theirs);
            JsonObject mine = new JsonObject();
            mine.add("userId", req.user.get("userId"));
            mine.add("friendId", requester.get("userId"));
            mine.add("chat_account", requester.get("chat_account"));
            mine.add("nick", requester.get("nickName"));
            copy(requester, mine, "md5Url");
            mine.addProperty("source", request.get("source").getAsInt() + 10);
            server.table("friend").add(mine);
            return ok(null);
        });
        // 找人：账号（手机号）相同或昵称含关键字的其他用户
        server.userRoute("friend/searchUserList.html", req -> {
            String name = req.data("name");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : server.table("user")) {
                if (!user.equals(req.user) && (user.get("userName").getAsString().equals(name)
                        || user.get("nickName").isJsonPrimitive() && user.get("nickName").getAsString().contains(name))) {
                    JsonObject friend = new JsonObject();
                    friend.add("userId", user.get("userId"));
                    friend.add("nick", user.get("nickName"));
                    friend.add("chat_account", user.get("chat_account"));
                    copy(user, friend, "md5Url");
                    found.add(friend);
                }
            }
            return okList(found);
        });
        server.userRoute("friend/verifyIsFriend.html", req -> friendRow(me(req), req.data("friendId")) != null
                ? ok(null) : fail(-1, "对方还不是你的好友"));
        // 通讯录的号码：0 未注册，1 已注册，2 已是好友
        server.userRoute("user/queryIsRegister.html", req -> {
            JsonObject user = server.userByPhone(req.data("userPhone"));
            JsonObject reg = new JsonObject();
            if (user == null) {
                reg.addProperty("isRegUser", "0");
            } else {
                reg.add("userId", user.get("userId"));
                reg.addProperty("isRegUser", friendRow(me(req), user.get("userId").getAsString()) == null ? "1" : "2");
            }
            return ok(reg);
        });

        // 建群：创建人和选中的好友为成员
        server.userRoute("group/addGroup.html", req -> {
            JsonObject group = server.addGroup(req.data("groupName"), req.user);
            group.add("creator", req.user.get("userId"));
            addMembers(group, req.data.getAsJsonArray("users"));
            return ok(group);
        });
        server.userRoute("group/addGroupUsers.html", req -> {
            JsonObject group = server.first("group", "groupId", req.data("groupId"));
            if (group == null) {
                return fail(-1, "群组不存在");
            }
            if (!group.getAsJsonArray("members").contains(req.user.get("userId"))) {
                return fail(-1, "你不在该群组中");
            }
            addMembers(group, req.data.getAsJsonArray("users"));
            return ok(null);
        });
    }

    private static String me(StubServer.Req req) {
        return req.user.get("userId").getAsString();
    }

    private static long num(StubServer.Req req, String key) {
        return req.data.has(key) ? req.data.get(key).getAsLong() : 0;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
    }

    private static void addMembers(JsonObject group, JsonArray users) {
        JsonArray members = group.getAsJsonArray("members");
        for (JsonElement user : users) {
            if (!members.contains(user)) {
                members.add(user);
            }
        }
    }

    private JsonObject friendRow(String userId, String friendId) {
        for (JsonObject row : server.find("friend", "userId", userId)) {
            if (row.get("friendId").getAsString().equals(friendId)) {
                return row;
            }
        }
        return null;
    }

    private JsonObject request(String from, String to) {
        for (JsonObject row : server.find("friendRequest", "userId", from)) {
            if (row.get("friendId").getAsString().equals(to)) {
                return row;
            }
        }
        return null;
    }

    /** 自己和所有好友的 userId */
    private Set<String> family(String userId) {
        Set<String> ids = new HashSet<>();
        ids.add(userId);
        for (JsonObject row : server.find("friend", "userId", userId)) {
            ids.add(row.get("friendId").getAsString());
        }
        return ids;
    }

    /** 这些人的照片，新的在前；withDeleted 为 false 时不含已删除的 */
    private List<JsonObject> photosOf(Set<String> userIds, boolean withDeleted) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject photo : server.table("photo")) {
            if (userIds.contains(photo.get("userId").getAsString()) && (withDeleted || !photo.has("deleteTime"))) {
                photos.add(photo);
            }
        }
        photos.sort(Comparator.comparingLong((JsonObject p) -> p.get("createTime").getAsLong()).reversed());
        return photos;
    }

    /** 按天（和人）分组，组的次序为首次出现的次序 */
    private static List<List<JsonObject>> group(List<JsonObject> photos, boolean byUser) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject photo : photos) {
            String key = photo.get("strDate").getAsString() + (byUser ? "/" + photo.get("userId").getAsString() : "");
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(photo);
        }
        return new ArrayList<>(groups.values());
    }

    private static <T> List<T> page(List<T> list, StubServer.Req req) {
        int start = (int) Math.min(num(req, "start"), list.size());
        return list.subList(start, (int) Math.min(start + num(req, "size"), list.size()));
    }

    /** 家人相册：newer 为真时取 timestamp 之后的照片，否则取它及以前的 */
    private String familyGroups(StubServer.Req req, boolean newer) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject photo : photosOf(family(me(req)), false)) {
            if (photo.get("createTime").getAsLong() > num(req, "timestamp") == newer) {
                photos.add(photo);
            }
        }
        List<JsonObject> beans = new ArrayList<>();
        for (List<JsonObject> group : page(group(photos, true), req)) {
            JsonObject user = server.first("user", "userId", group.get(0).get("userId").getAsString());
            JsonObject bean = new JsonObject();
            bean.add("userId", user.get("userId"));
            bean.add("nick", user.get("nickName"));
            bean.add("strDate", group.get(0).get("strDate"));
            JsonArray albums = new JsonArray();
            for (JsonObject photo : group) {
                JsonObject album = photo.deepCopy();
                album.add("nick", user.get("nickName"));
                albums.add(album);
            }
            bean.add("photos", albums);
            beans.add(bean);
        }
        return okList(beans);
    }
}
