/*
 * Checks what a successful login leaves behind on the device and what a failed one does not.
 * TestApp.login drives LoginActivity through to the MainActivity it returns. The test then reads
 * the user id, the IM flag and the shop cookie from ImPreferences. It reads the user row, friends,
 * groups and kefu from DaoManager's local database. The expected values are the server rows built
 * with addUser, addFriend, addGroup and addKefu, compared field by field.
 */
package com.meltarix.fivefamily.activity.LoginAndRegistarModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.backend.StubServer;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.greendao.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in: the user, groups, friends and customer service are stored, the shop session kept, then the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginStoresTheUserSyncsGroupsFriendsKefuAndTheShopThenOpensTheMainTabs() throws Exception {
        StubServer server = TestApp.server();
        JsonObject me = server.addUser("13700000601", "abc123", "小明");
        JsonObject mum = server.addUser("13700000602", "abc123", "妈妈");
        // mum is me's only friend and both share one group, so each synced list has exactly one
        // row, read with get(0).
        server.addFriend(me, mum);
        JsonObject group = server.addGroup("一家人", me, mum);
        JsonObject kefu = server.addKefu("客服小五", 1);

        assertNotNull(TestApp.login("13700000601", "abc123"));

        String userId = me.get("userId").getAsString();
        assertEquals(userId, ImPreferences.getInstance().getString(PrefKeys.USER_ID, null));
        assertTrue(ImPreferences.getInstance().getBoolean(PrefKeys.IM_LOGGED_IN, false));
        User user = DaoManager.getInstance().findUserByUserId(userId);
        // The local user row keeps the password as typed, alongside the server's access token.
        assertEquals("abc123", user.getPassword());
        assertEquals(me.get("accessToken").getAsString(), user.getAccessToken());
        assertEquals(mum.get("userId").getAsString(),
                DaoManager.getInstance().findFriendsByUserId(userId).get(0).getFriendId());
        assertEquals(group.get("groupId").getAsString(),
                DaoManager.getInstance().findGroupsByUserId(userId).get(0).getGroupId());
        assertNotNull(DaoManager.getInstance().findKefuBeanByChatAccount(kefu.get("chat_account").getAsString()));
        // The stored cookie only has to contain the server's session value, not equal it.
        assertTrue(ImPreferences.getInstance().getString(PrefKeys.SHOP_COOKIE, "")
                .contains(me.get("shopSession").getAsString()));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordStayOnLogin() throws Exception {
        TestApp.server().addUser("13700000611", "abc123", "小红");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty phone is checked before empty password; both toasts appear synchronously.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        TestApp.type(login, R.id.username, "13700000611");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // abc124 differs from the stored abc123 by one character, so only the server can refuse
        // it.
        TestApp.type(login, R.id.et_password, "abc124");
        login.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the progress dialog is dismissed, and nextStarted returns null because
        // no activity was started.
        assertFalse(login.progressDialog.isShowing());
        assertNull(TestApp.nextStarted(login));
    }

    /** The stored user row stays after the conflict dialog sends the user back to login; the next login brings a new token. */
    @Test
    public void loggingInAgainStoresTheNewToken() throws Exception {
        TestApp.login("13700000621", "abc123");
        TestApp.login("13700000621", "abc123");
        // The expected token is read from the server after the second login, so it is the one
        // issued last.
        JsonObject me = TestApp.server().userByPhone("13700000621");
        assertEquals(me.get("accessToken").getAsString(),
                DaoManager.getInstance().findUserByUserId(me.get("userId").getAsString()).getAccessToken());
    }
}
