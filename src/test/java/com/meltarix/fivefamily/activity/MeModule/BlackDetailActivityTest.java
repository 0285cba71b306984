/*
 * Seeds a blacklist entry straight into the server's "black" table and logs in. It then opens
 * BlackDetailActivity with a BlackListBean built from the same fields, as a blacklist row would.
 * The tests check the details the screen loads from the server, and what removal does. On success
 * the activity returns RESULT_OK with the friend's id and the "black" row is gone. The server then
 * holds one "friend" row, and the friend is also in the local database.
 */
package com.meltarix.fivefamily.activity.MeModule;

import static com.meltarix.fivefamily.TestApp.text;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.backend.StubServer;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.BlackListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A blacklisted contact (Settings → 黑名单 → a row): the details, and removing them from the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class BlackDetailActivityTest {

    /** Logs in {@code phone}, who has blacklisted {@code other}, and opens that row as the blacklist does. */
    static BlackDetailActivity openBlacklisted(String phone, JsonObject other) throws Exception {
        StubServer server = TestApp.server();
        JsonObject me = server.addUser(phone, Screens.PASSWORD, "我");
        JsonObject row = new JsonObject();
        // The server row and the bean below carry the same userId, friendId, chat_account, nick
        // and source, so screen and server refer to one entry.
        row.add("userId", me.get("userId"));
        row.add("friendId", other.get("userId"));
        row.add("chat_account", other.get("chat_account"));
        row.add("nick", other.get("nickName"));
        row.addProperty("source", 1);
        server.table("black").add(row);
        // The row is in place before logging in.
        MainActivity main = TestApp.login(phone, Screens.PASSWORD);

        BlackListBean friend = new BlackListBean();
        friend.userId = me.get("userId").getAsString();
        friend.friendId = other.get("userId").getAsString();
        friend.chat_account = other.get("chat_account").getAsString();
        friend.nick = other.get("nickName").getAsString();
        friend.source = 1;
        Intent intent = new Intent(main, BlackDetailActivity.class).putExtra("friend", friend);
        // The intent goes through Screens.parcelled before the activity is built from it.
        return Robolectric.buildActivity(BlackDetailActivity.class, Screens.parcelled(intent)).setup().get();
    }

    @Test
    public void showsTheContactAndRemovesThemFromTheBlacklist() throws Exception {
        JsonObject other = TestApp.server().addUser("13813000022", Screens.PASSWORD, "拉黑的人");
        // Fields added to the server's user row are shown verbatim on the detail screen.
        other.addProperty("sign_info", "天天开心");
        other.addProperty("address", "广东省广州市");
        BlackDetailActivity detail = openBlacklisted("13813000021", other);
        // The nickname label fills asynchronously; once it is set the details have arrived, so the
        // other labels are asserted without waiting.
        waitFor(() -> text(detail, R.id.nick1).equals("昵称: 拉黑的人"));
        // Label formats differ: "昵称: " has a space, "账户:" has none.
        assertEquals("账户:13813000022", text(detail, R.id.username));
        assertEquals("天天开心", text(detail, R.id.black_sign));
        assertEquals("广东省广州市", text(detail, R.id.black_address));

        detail.findViewById(R.id.remove_black).performClick();
        waitFor(detail::isFinishing);
        String friendId = other.get("userId").getAsString();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The result carries the friend's id under "extra".
        assertEquals(friendId, shadowOf(detail).getResultIntent().getStringExtra("extra"));
        assertNotNull(DaoManager.getInstance().findFriendByFriendId(friendId));
        assertTrue(TestApp.server().find("black", "friendId", friendId).isEmpty());
        // find returns all matching rows, so a size of 1 also rules out a duplicate friend row.
        assertEquals(1, TestApp.server().find("friend", "friendId", friendId).size());
    }

    @Test
    public void aContactNoLongerBlacklistedIsToldByTheServer() throws Exception {
        JsonObject other = TestApp.server().addUser("13813000024", Screens.PASSWORD, "已移出");
        BlackDetailActivity detail = openBlacklisted("13813000023", other);
        waitFor(() -> text(detail, R.id.nick1).equals("昵称: 已移出"));
        // The entry is dropped on the server after the screen loaded, so the tap below reaches a
        // server that no longer has it.
        TestApp.server().table("black").removeAll(TestApp.server().find("black", "friendId", other.get("userId").getAsString()));

        detail.findViewById(R.id.remove_black).performClick();
        // showedToast matches any toast shown, not only the latest.
        waitFor(() -> ShadowToast.showedToast("对方不在黑名单中"));
        // The refusal keeps the screen open.
        assertFalse(detail.isFinishing());
    }
}
