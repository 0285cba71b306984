/*
 * Drives the app's reactions to IM events through the in-memory IM stubs under Robolectric. The
 * events are a received message, friend commands, an automatic group join, disconnect codes from
 * the chat server, a rejected session token and logging out in settings. Each test raises the
 * event on the EMClient singleton or one of its managers, whose listeners run during that call. It
 * then checks notifications, the database, lists, dialogs and the activities started next. The
 * database is read straight after an event, while views are checked only after idle or
 * TestApp.waitFor. The helpers serve all tests: command sends a CMD message that only reaches
 * listeners, imLoggedIn probes the IM session, and idle runs work the app posted to the main
 * looper.
 */
package com.meltarix.fivefamily.im;

import static com.meltarix.fivefamily.TestApp.text;
import static com.meltarix.fivefamily.im.ChatTest.chat;
import static com.meltarix.fivefamily.im.ChatTest.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.LoginActivity;
import com.meltarix.fivefamily.activity.MeModule.CustomerserviceActivity;
import com.meltarix.fivefamily.activity.MeModule.set.SetActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.MyGroupActivity;
import com.meltarix.fivefamily.backend.StubServer;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.greendao.Friend;
import com.meltarix.greendao.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** IM 的后台事件：新消息通知、好友命令、被拉进群、被顶号或移除、登录过期、退出 IM。 */
@RunWith(RobolectricTestRunner.class)
public class ImEventsTest {

    /** 后台经聊天服务器发来的一条透传命令 */
    static void command(String from, String to, String action, String data) {
        // A CMD message is kept in no conversation; it only reaches onCmdMessageReceived, and only
        // when its recipient is the account logged in here, so command(chat(friend), chat(me),
        // "apply", null) with me logged in hands the app one received copy.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody(action));
        // Set after creation so the command reads as coming from the peer and not from the
        // logged-in account a new message takes as its sender.
        message.setFrom(from);
        message.setTo(to);
        if (data != null) {
            message.setAttribute("data", data);
        }
        // The stub runs every listener before this returns, so a test can read the database right
        // after the call.
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** IM 登录着时，新建的消息以当前账号为发送者 */
    static boolean imLoggedIn() {
        // The message is only built, never sent, so nothing is stored; an empty text and recipient
        // are enough to read its sender.
        return EMMessage.createTxtSendMessage("", "").getFrom() != null;
    }

    static void idle() {
        // idleFor moves the main looper's clock on by 100 ms and runs what falls due, so work
        // posted with a short delay runs too, not only what is ready now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aMessageWithNoScreenShowingIsStoredAndNotified() {
        // Only the IM client is logged in and no activity is started, so no screen is up when the
        // message arrives.
        EMClient.getInstance().login("u80101", "secret", new CallbackWrapper(null, null));
        receive("u80102", "u80101", "晚上回家吃饭");

        assertEquals(1, EMClient.getInstance().chatManager().getUnreadMsgsCount());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("u80102: 晚上回家吃饭", shadowOf(shown.get(0)).getContentText());

        // 有界面时不通知，消息显示在聊天界面里
        manager.cancelAll();
        // With the chat with u80102 open, the second message must show there and raise nothing;
        // the zero below relies on the first notification having been cancelled.
        ChatActivity chat = ChatTest.open("u80102", 0);
        receive("u80102", "u80101", "好的");
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertTrue(ChatTest.shownMessages(chat).contains("好的"));
    }

    @Test
    public void friendCommandsApplyAgreeAndDelete() throws Exception {
        StubServer server = TestApp.server();
        JsonObject me = server.addUser("13800080111", "secret1", "小华");
        JsonObject friend = server.addUser("13800080112", "secret2", "舅舅");
        String myId = me.get("userId").getAsString();
        MainActivity main = TestApp.login("13800080111", "secret1");
        // The family tab is opened and the looper idled before any command, so the dot, notice and
        // family list checked below are on screen.
        main.findViewById(R.id.tab_family).performClick();
        idle();

        command(chat(friend), chat(me), "apply", null);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.family_dot).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.notice).getVisibility());

        // 对方同意：存为我的好友，家人列表里出现；再收到一次不重复存
        JsonObject data = new JsonObject();
        data.addProperty("friendId", friend.get("userId").getAsString());
        data.addProperty("nick", "舅舅");
        command(chat(friend), chat(me), "agree", data.toString());
        // Sent twice with the same data; the count of 1 below checks that a repeated agree stores
        // no second friend.
        command(chat(friend), chat(me), "agree", data.toString());
        assertEquals(1, DaoManager.getInstance().findFriendsByUserId(myId).size());
        assertEquals(chat(friend), DaoManager.getInstance().findFriendsByUserId(myId).get(0).getChat_account());
        ListView family = (ListView) main.findViewById(R.id.family_listview);
        TestApp.waitFor(() -> family.getAdapter().getCount() == 2); // 列表头和这位好友
        assertEquals("舅舅", ((Friend) family.getAdapter().getItem(1)).getNick());

        // 对方删除：好友和与他的会话都没了
        receive(chat(friend), chat(me), "再见");
        command(chat(friend), chat(me), "delete", null);
        assertNull(DaoManager.getInstance().findFriendByChatAccount(chat(friend)));
        assertFalse(EMClient.getInstance().chatManager().getAllConversations().containsKey(chat(friend)));
        TestApp.waitFor(() -> family.getAdapter().getCount() == 1);
    }

    @Test
    public void anAutoJoinedGroupIsFetchedStoredAndListed() throws Exception {
        StubServer server = TestApp.server();
        JsonObject me = server.addUser("13800080121", "secret1", "小芳");
        JsonObject other = server.addUser("13800080122", "secret2", "二姐");
        MainActivity main = TestApp.login("13800080121", "secret1");
        main.findViewById(R.id.tab_family).performClick();
        idle();
        main.findViewById(R.id.new_family_group).performClick();
        MyGroupActivity groups = TestApp.next(main, MyGroupActivity.class);

        String notMine = server.addGroup("别人的群", other).get("chat_group_id").getAsString();
        String mine = server.addGroup("相亲相爱一家人", other, me).get("chat_group_id").getAsString();
        // Both joins are reported, but only the group whose members include me may be stored and
        // listed, so the list waits for exactly one item.
        EMClient.getInstance().groupManager().reportAutoAcceptInvitation(notMine, chat(other), "");
        EMClient.getInstance().groupManager().reportAutoAcceptInvitation(mine, chat(other), "");
        RecyclerView list = (RecyclerView) groups.findViewById(R.id.recycler_group);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Group stored = DaoManager.getInstance().findGroupByChatGroupId(mine);
        assertEquals("相亲相爱一家人", stored.getName());
        assertEquals(me.get("userId").getAsString(), stored.getUserId());
        assertNull(DaoManager.getInstance().findGroupByChatGroupId(notMine));

        ConnectivityManager connectivity = (ConnectivityManager) groups.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the app sees no connection, and the toast is read with no
        // idle, so it must come from within the listener call.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        EMClient.getInstance().groupManager().reportAutoAcceptInvitation(notMine, chat(other), "");
        assertEquals("网络原因，加群失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInElsewhereTellsTheUserAndReturnsToLogin() throws Exception {
        MainActivity main = TestApp.login("13800080131", "secret1");

        EMClient.getInstance().reportDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        MainActivity told = TestApp.next(main, MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号已在其他设备登录", shadowOf(dialog).getMessage().toString());
        // Both the IM session and the saved flag are gone before the dialog is answered; the
        // default of true makes a missing flag fail too.
        assertFalse(imLoggedIn());
        assertFalse(ImPreferences.getInstance().getBoolean(PrefKeys.IM_LOGGED_IN, true));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(told.isFinishing());
        TestApp.next(told, LoginActivity.class);
    }

    @Test
    public void accountRemovedIsToldAndOtherDisconnectsAreNot() throws Exception {
        MainActivity main = TestApp.login("13800080141", "secret1");

        EMClient.getInstance().reportDisconnected(2); // 网络断开等其它原因
        // A code other than USER_REMOVED or USER_LOGIN_ANOTHER_DEVICE must start no activity and
        // keep the IM session.
        assertNull(TestApp.nextStarted(main));
        assertTrue(imLoggedIn());

        EMClient.getInstance().reportDisconnected(EMError.USER_REMOVED);
        TestApp.next(main, MainActivity.class);
        assertEquals("您的账号已被移除", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anExpiredSessionLogsOutLocallyAndOpensLogin() throws Exception {
        StubServer server = TestApp.server();
        MainActivity main = TestApp.login("13800080151", "secret1");
        // Read before the expiry, since the local logout below clears it.
        String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        // 在别的设备上登录过：这里的令牌失效，后台回 -2
        server.userByPhone("13800080151").addProperty("accessToken", StubServer.newToken());

        // Opening this screen makes a request with the old token, which the stub server now
        // rejects.
        Intent intent = new Intent(main, CustomerserviceActivity.class).putExtra("kefu", "1");
        CustomerserviceActivity kefu = Robolectric.buildActivity(CustomerserviceActivity.class, intent).setup().get();
        LoginActivity login = TestApp.next(kefu, LoginActivity.class);
        assertEquals("13800080151", text(login, R.id.username));
        // Every open screen is finished, not only the one whose request failed.
        assertTrue(main.isFinishing());
        assertTrue(kefu.isFinishing());
        assertNull(ImPreferences.getInstance().getString(PrefKeys.USER_ID, null));
        assertFalse(ImPreferences.getInstance().getBoolean(PrefKeys.IM_LOGGED_IN, true));
        assertNull(DaoManager.getInstance().findUserByUserId(userId));
    }

    @Test
    public void loggingOutInSettingsEndsTheImSession() throws Exception {
        TestApp.login("13800080161", "secret1");
        assertTrue(imLoggedIn());

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Cleared so a toast left from login cannot end the wait below early.
        ShadowToast.reset();
        set.findViewById(R.id.outlogin).performClick();
        assertFalse(imLoggedIn());
        // 之后的退出请求有了回音再结束
        TestApp.waitFor(() -> ShadowToast.getLatestToast() != null || set.isFinishing());
    }
}
