/*
 * Builds the string-to-string request maps sent to the server, with every method static and no
 * shared state. Most builders put their business fields into a map and hand it to
 * buildAuthenticatedParams. That method reads the stored user id from ImPreferences and loads that
 * User through DaoManager. It then wraps the fields as a JSON string under "data", next to token,
 * userName, timestamp, sign and fixed format and version entries. Builders used before a session
 * exists (login, register, password reset, phone checks) go through buildSignedParams, which signs
 * with a caller-given name and adds no token, while buildPlainLoginParams and
 * buildThirdPartyParams return flat maps with no envelope at all.
 */
package com.meltarix.fivefamily.request;

import com.google.gson.Gson;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.Step;
import com.meltarix.fivefamily.entity.sleep;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.util.TimestampUtils;
import com.meltarix.greendao.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网络请求通用封装类
 * 
 */
public class ApiParams {

    /**
     * 构建带数据的网络请求
     */
    public static HashMap<String, String> buildSignedParams(String user,
            HashMap<String, String> map) {
        // Envelope for calls made without a session: user is both the top-level userName and the
        // signing name, and no token is added, so it needs no local User record.
        HashMap<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        params.put("userName", user);
        // One timestamp value feeds both the timestamp entry and the sign, so sign always matches
        // the timestamp sent with it; reading the clock twice could make them differ.
        String timestamp = TimestampUtils.getCompactTimestamp();
        params.put("timestamp", timestamp);
        params.put("sign", TimestampUtils.md5Concat(user, timestamp));
        // These five constants are the same as in buildAuthenticatedParams, so a protocol change
        // has to touch both methods.
        params.put("signType", "MD5");
        params.put("format", "json");
        params.put("apiVersion", "1.0");
        params.put("appVersion", "1.0");
        params.put("platformType", "4");
        // The caller's map is serialized whole: for buildLoginParams("u","p") data is a JSON
        // object with userName "u" and password "p", ordered by HashMap iteration, not insertion.
        params.put("data",
                gson.toJson(map));
        return params;

    }

    /**
     * 构建登录网络请求
     */
    public static HashMap<String, String> buildLoginParams(String user,
            String pwd) {
        // The password travels only inside the JSON data string; the top-level userName entry is
        // added by buildSignedParams from the same user argument.
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", user);
        params.put("password", pwd);
        return ApiParams.buildSignedParams(user, params);
    }

    /**
     * 构建带有“userPhone”属性的网络请求
     */
    public static HashMap<String, String> buildPhoneParams(String userPhone) {
        HashMap<String, String> params = new HashMap<>();
        // The phone number doubles as the signing name, so the top-level userName equals
        // userPhone.
        params.put("userPhone", userPhone);
        return ApiParams.buildSignedParams(userPhone, params);
    }

    public static HashMap<String, String> buildRegisterParams(String phoneNumber,
            String password, String vcode, String nickName, String referrer) {
        // Signs with phoneNumber instead of a stored user, and the same number fills both userName
        // and userPhone in data; nickName and referrer pass through as given.
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", phoneNumber);
        params.put("password", password);
        params.put("verifyCode", vcode);
        params.put("userPhone", phoneNumber);
        params.put("nickName", nickName);
        params.put("referrer", referrer);
        return ApiParams.buildSignedParams(phoneNumber, params);

    }

    public static HashMap<String, String> buildResetPasswordParams(String phoneNumber,
            String vcode, String password) {
        // Same shape as registration minus nickName and referrer: phoneNumber is the signing name,
        // userName and userPhone at once.
        HashMap<String, String> params = new HashMap<>();
        params.put("userPhone", phoneNumber);
        params.put("userName", phoneNumber);
        params.put("verifyCode", vcode);
        params.put("password", password);
        return ApiParams.buildSignedParams(phoneNumber, params);
    }

    /**
     * 构建带有“userPhone”属性的网络请求
     */
    public static HashMap<String, String> buildPhoneCheckParams(String phoneNumber) {
        HashMap<String, String> params = new HashMap<>();
        // Produces exactly the same map as buildPhoneParams.
        params.put("userPhone", phoneNumber);
        return ApiParams.buildSignedParams(phoneNumber, params);
    }

    /**
     * 构建带有“userName”属性的网络请求
     */
    public static HashMap<String, String> buildUserNameParams(String user) {
        // From here on builders use the session envelope, so a logged-in user is required; this
        // userName sits only in data, while the top-level userName is the stored user's own name.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userName", user);
        return ApiParams.buildAuthenticatedParams(params);
    }

    /**
     * 构建带有“name”属性的网络请求
     */
    public static HashMap<String, String> buildNameParams(String nick_name) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", nick_name);
        return ApiParams.buildAuthenticatedParams(params);
    }

    // 构建包含“userId”的网络请求参数
    public static HashMap<String, String> buildUserIdParams(String userId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        return ApiParams.buildAuthenticatedParams(map);
    }

    // 构建包含“friendId”的网络请求参数
    public static HashMap<String, String> buildFriendIdParams(String friendId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("friendId", friendId);
        return ApiParams.buildAuthenticatedParams(map);
    }

    /**
     * 构建好友资料参数
     */
    public static HashMap<String, String> buildFriendSettingsParams(String friendId,
            String seniority, int source, String validation, String privacy,
            int healthPrivacy, int reportPrivacy, int orderPrivacy) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The int arguments become JSON numbers and the strings JSON strings in data; the
        // healthPrivacy argument is stored under the key heathPrivacy.
        map.put("friendId", friendId);
        map.put("seniority", seniority);
        map.put("source", source);
        map.put("validation", validation);
        map.put("privacy", privacy);
        map.put("heathPrivacy", healthPrivacy);
        map.put("reportPrivacy", reportPrivacy);
        map.put("orderPrivacy", orderPrivacy);
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildCurrentUserParams() {
        HashMap<String, Object> map = new HashMap<>();
        // USER_ID is read with a null default and placed in data as is; buildAuthenticatedParams
        // reads the same preference again, so both values refer to the same stored id.
        String uid = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        map.put("userId", uid);
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildEmptyParams() {
        HashMap<String, Object> map = new HashMap<>();
        // An empty map serializes to "{}", so the request carries only the session envelope.
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildFriendRefParams(String friendId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("friendId", friendId);
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildGroupCreateParams(String groupName,
            ArrayList<String> members) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupName", groupName);
        // The member list becomes a JSON array under users, e.g. members [a, b] gives users
        // ["a","b"] inside data.
        map.put("users", members);
        return ApiParams.buildAuthenticatedParams(map);
    }

    /**
     * 构建用户鉴权参数列表（包含token）
     */
    public static HashMap<String, String> buildAuthenticatedParams(HashMap<String, Object> map) {
        HashMap<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        // Precondition: login has stored USER_ID and DaoManager holds a User with that id; if the
        // lookup yields null, the getUserName call below throws NullPointerException.
        String uid = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        User user = DaoManager.getInstance().findUserByUserId(uid);
        String userName = user.getUserName();
        // The sign is built from the stored user's name and this one timestamp, never from
        // anything in map, so a userName entry inside map does not affect it.
        String timestamp = TimestampUtils.getCompactTimestamp();
        // The access token comes from the User record looked up on this call.
        params.put("token", user.getAccessToken());
        params.put("userName", userName);
        params.put("timestamp", timestamp);
        params.put("sign", TimestampUtils.md5Concat(userName, timestamp));
        params.put("signType", "MD5");
        params.put("format", "json");
        params.put("apiVersion", "1.0");
        params.put("appVersion", "1.0");
        params.put("platformType", "4");
        // Values are serialized by their runtime type: ints and longs become JSON numbers, lists
        // become arrays, and Step or sleep objects are written field by field.
        params.put("data", gson.toJson(map));
        return params;
    }

    /**
     * Same output as buildEmptyParams.
     */
    public static HashMap<String, String> buildDefaultParams() {
        HashMap<String, Object> map = new HashMap<>();
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildPlainLoginParams(String user, String pwd) {
        // Returns a flat map with keys username and password only, with no timestamp, sign, token
        // or data wrapper, unlike buildLoginParams.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", user);
        params.put("password", pwd);
        return params;
    }

    public static HashMap<String, String> buildGroupMembersParams(String groupId,
            ArrayList<String> groupMembers) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupId", groupId);
        // groupMembers is written as a JSON array under users, the same key buildGroupCreateParams
        // uses.
        map.put("users", groupMembers);
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildFriendInfoParams(String friendId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("friendId", friendId);
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildGroupRenameParams(String groupId, String name) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupId", groupId);
        map.put("name", name);
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildGroupIdParams(String groupId) {
        // buildGroupIdParams, buildGroupDetailParams and buildGroupDeleteParams build identical
        // maps; only the caller decides which request they feed.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupId", groupId);
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildGroupDetailParams(String groupId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupId", groupId);
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildGroupDeleteParams(String groupId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupId", groupId);
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildUserPhoneQueryParams(String userPhone) {
        // Same output as buildPhoneLookupParams; unlike buildPhoneParams it carries a token and
        // signs with the logged-in name, not the phone number.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userPhone", userPhone);
        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildVerifyCodeParams(String userName, String verifyCode,
            String userPhone) {
        HashMap<String, Object> params = new HashMap<>();
        // userName here is only a data field; sign still uses the stored user's name from
        // buildAuthenticatedParams.
        params.put("userName", userName);
        params.put("verifyCode", verifyCode);
        params.put("userPhone", userPhone);

        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildFriendDeleteParams(String friendId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("friendId", friendId);
        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildPhotosParams(ArrayList<String> photos) {
        HashMap<String, Object> params = new HashMap<>();
        // The photo list is serialized as a JSON array under photos.
        params.put("photos", photos);
        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildImageIdParams(String imageId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The argument is stored under the key imgId inside data.
        map.put("imgId", imageId);
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildGroupMd5Params(String groupId, String md5) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("groupId", groupId);
        // The md5 argument is stored under md5Url.
        map.put("md5Url", md5);
        return ApiParams.buildAuthenticatedParams(map);
    }

    public static HashMap<String, String> buildFriendOpParams(String friendId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("friendId", friendId);
        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildChatGroupIdParams(String chatgroupid) {
        HashMap<String, Object> params = new HashMap<>();
        // The argument goes out under the camel-case key chatGroupId.
        params.put("chatGroupId", chatgroupid);
        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildNickParams(String nick) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("nick", nick);
        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildBirthdayParams(String birthday) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("birthday", birthday);
        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildAddressParams(String address) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("address", address);
        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildSexParams(int sex) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // sex is an int, so it appears as a JSON number in data.
        params.put("sex", sex);
        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildMd5UrlParams(String md5Url) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("md5Url", md5Url);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildSignInfoParams(String sign) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        // The value sits under signInfo inside data and is separate from the envelope's own sign
        // entry, which it can never replace.
        ps.put("signInfo", sign);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildParams(HashMap<String, Object> params) {
        // The caller's map is serialized unchanged; keys in it such as token or sign stay inside
        // data and never replace envelope entries.
        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildFriendStatusParams(String friendId) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("friendId", friendId);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildMobilesParams(List<String> mobiles,
            String nickName) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        // mobiles becomes a JSON array, and nickName is stored under name.
        ps.put("mobiles", mobiles);
        ps.put("name", nickName);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildPhoneLookupParams(String userPhone) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("userPhone", userPhone);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildChatAccountParams(String chatAccount) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("chatAccount", chatAccount);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> wrapParams(HashMap<String, Object> params) {
        // Same pass-through as buildParams and buildMapParams.
        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildFriendPageParams(String friendId, int cursor,
            int step, long timestamp) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        // cursor and step are renamed to start and size; for (id, 0, 20, t) data holds friendId
        // id, start 0, size 20 and timestamp t, a long separate from the envelope's timestamp
        // string.
        ps.put("friendId", friendId);
        ps.put("start", cursor);
        ps.put("size", step);
        ps.put("timestamp", timestamp);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildFriendTimestampParams(String friendId,
            long timestamp) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("friendId", friendId);
        ps.put("timestamp", timestamp);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildPageParams(int cursor, int step, long timestamp) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        // Same keys as buildFriendPageParams without friendId.
        ps.put("start", cursor);
        ps.put("size", step);
        ps.put("timestamp", timestamp);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildPageSinceParams(int page, int size, long timestamp) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        // page is sent as start with no conversion, so page 2 with size 20 sends start 2, not 40.
        ps.put("start", page);
        ps.put("size", size);
        ps.put("timestamp", timestamp);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildTimestampParams(long timestamp) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        // buildTimestampParams and buildSinceParams build identical maps.
        ps.put("timestamp", timestamp);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildSinceParams(long timestamp) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("timestamp", timestamp);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildStepsParams(List<Step> steps) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        // Each Step is written by Gson as a JSON object inside the steps array.
        ps.put("steps", steps);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildSleepsParams(List<sleep> sleeps) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        // Each sleep object is written by Gson as a JSON object inside the sleeps array.
        ps.put("sleeps", sleeps);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildUnauthParams() {
        // Takes no arguments but still uses the session envelope and needs a logged-in user;
        // output matches buildEmptyParams.
        HashMap<String, Object> ps = new HashMap<String, Object>();
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildBareParams() {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildFriendStartParams(String friendId, int start) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        // buildFriendStartParams, buildFriendOffsetParams and buildFriendCursorParams all write
        // friendId and start and build identical maps.
        ps.put("friendId", friendId);
        ps.put("start", start);

        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildFriendOffsetParams(String friendId, int start) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("friendId", friendId);
        ps.put("start", start);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildNoArgParams() {
        // Same as buildEmptyParams, as are buildStatusParams and buildPingParams below.
        HashMap<String, Object> ps = new HashMap<String, Object>();
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildStatusParams() {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildPingParams() {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildFriendCursorParams(String friendId, int cursor) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("friendId", friendId);
        ps.put("start", cursor);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildClientParams(String client) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        ps.put("client", client);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    public static HashMap<String, String> buildMapParams(HashMap<String, Object> params) {
        return ApiParams.buildAuthenticatedParams(params);
    }

    public static HashMap<String, String> buildStartTypeParams(int start, int type) {
        HashMap<String, Object> ps = new HashMap<String, Object>();
        // start and type both become JSON numbers in data.
        ps.put("start", start);
        ps.put("type", type);
        return ApiParams.buildAuthenticatedParams(ps);
    }

    // 构建第三方数据接口的请求参数（不带签名封装）
    public static HashMap<String, String> buildThirdPartyParams(String callId, String start,
            String end, String macKey, String accessToken) {
        // Flat map with snake-case keys and no timestamp, sign, token or data wrapper; every entry
        // is a plain string sent as given.
        HashMap<String, String> ps = new HashMap<>();
        ps.put("call_id", callId);
        ps.put("fromdate", start);
        ps.put("todate", end);
        ps.put("mac_key", macKey);
        ps.put("access_token", accessToken);
        // These three app identifiers are fixed constants, the same on every call.
        ps.put("appid", "YOUR_APP_ID");
        ps.put("third_appid", "YOUR_THIRD_APP_ID");
        ps.put("third_appsecret", "YOUR_THIRD_APP_SECRET");
        // v and l are fixed: version "1.0" and locale "zh_CN".
        ps.put("v", "1.0");
        ps.put("l", "zh_CN");
        return ps;
    }
}
