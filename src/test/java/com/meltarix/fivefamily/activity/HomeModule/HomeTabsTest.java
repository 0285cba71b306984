/*
 * Drives MainActivity under Robolectric against the stub server that TestApp exposes: each test
 * registers users and friendships on the server, logs in through TestApp.login, then clicks tabs
 * or feeds chat and push messages in and asserts on the views. The static helpers user, receive,
 * badge, started and row are also called from the other test classes of this package. Effects that
 * arrive on other threads are awaited with waitFor, and fragment changes by idling the main
 * looper, so each assertion comes only after the event that should cause it has been handled.
 */
package com.meltarix.fivefamily.activity.HomeModule;

import static com.meltarix.fivefamily.TestApp.next;
import static com.meltarix.fivefamily.TestApp.visibleTexts;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.LoginActivity;
import com.meltarix.fivefamily.activity.MessageModule.EventActivity;
import com.meltarix.fivefamily.activity.MessageModule.Message_notificationActivity;
import com.meltarix.fivefamily.activity.MessageModule.SponsorGroupActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.ContactActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.CreateGroupActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.NewFamilyActivity;
import com.meltarix.fivefamily.backend.HomeArea;
import com.meltarix.fivefamily.backend.StubServer;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.im.ChatActivity;
import com.meltarix.fivefamily.im.ImPreferences;
import com.meltarix.fivefamily.receiver.LWLMipushReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** The main tabs: switching, the unread badge and the broadcasts, and the conversation list of the messages tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HomeTabsTest {

    static JsonObject user(String phone, String nick) throws Exception {
        // Every account gets the password abc123, which the tests pass back to TestApp.login; the
        // returned object is the server's user record, from which chat_account and userId are
        // read.
        return TestApp.server().addUser(phone, "abc123", nick);
    }

    /** The chat server hands the logged-in account a message from another account. */
    static void receive(JsonObject from, JsonObject to, String text) throws InterruptedException {
        // Built as a send to the receiver's chat account, then setFrom puts the other account in
        // as sender, so the conversation it lands in is keyed by `from`.
        EMMessage message = EMMessage.createTxtSendMessage(text, to.get("chat_account").getAsString());
        message.setFrom(from.get("chat_account").getAsString());
        EMClient.getInstance().chatManager().sendMessage(message);
        // The short pause gives each received message a later time than the one before, which the
        // newest-first order checked in the conversation list test relies on.
        Thread.sleep(5);
    }

    /** The unread badge on the messages tab (the list rows have badges of the same id). */
    static TextView badge(MainActivity main) {
        // Searched inside tab_message because the list rows carry views with the same id, and an
        // activity-wide lookup could return one of those instead.
        return (TextView) main.findViewById(R.id.tab_message).findViewById(R.id.unread_msg_number);
    }

    /** The class, and the "url" extra if any, of the activity started last. */
    static String started(Activity from) {
        Intent intent = TestApp.nextStarted(from);
        // The url extra is appended after one space, so a single string equality checks both the
        // target class and the page it opens.
        return intent.getComponent().getClassName() + (intent.hasExtra("url") ? " " + intent.getStringExtra("url") : "");
    }

    static String row(ListView list, int position) {
        // A fresh row is built with a null convertView and its visible texts are flattened; each
        // text is followed by a newline, so a conversation row reads as nick, last message, time
        // and unread count, each ending in a newline.
        return visibleTexts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void tabsSwitchAndFollowTheBroadcasts() throws Exception {
        JsonObject me = user("13700000101", "我");
        JsonObject mum = user("13700000102", "妈妈");
        JsonObject dad = user("13700000103", "爸爸");
        // Only mum is a friend at login; dad becomes one later through the agree command.
        TestApp.server().addFriend(me, mum);
        MainActivity main = TestApp.login("13700000101", "abc123");
        assertFalse(main.messageFragment.isHidden());
        // With nothing unread the badge is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge(main).getVisibility());

        main.findViewById(R.id.tab_family).performClick();
        // The tab click changes fragments through a transaction that runs on the main looper, so
        // the looper is idled before isHidden is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.messageFragment.isHidden());
        assertFalse(main.familyFragment.isHidden());
        ListView family = (ListView) main.familyFragment.getView().findViewById(R.id.family_listview);
        // Two rows with one friend; once dad is added the count is 3 and dad's row is index 2, so
        // each friend adds one row after a first row.
        assertEquals(2, family.getAdapter().getCount());

        // a message from mum: the badge counts it
        receive(mum, me, "吃饭了吗");
        // The message is handled off the main thread, so the badge text is polled until it reads
        // 1.
        waitFor(() -> "1".equals(badge(main).getText().toString()));
        assertEquals(View.VISIBLE, badge(main).getVisibility());

        // dad accepts a friend request: friendchang refreshes the family tab that shows
        EMMessage agree = EMMessage.createSendMessage(EMMessage.Type.CMD);
        agree.addBody(new EMCmdMessageBody("agree"));
        agree.setFrom(dad.get("chat_account").getAsString());
        agree.setTo(me.get("chat_account").getAsString());
        // The data attribute is JSON carrying dad's userId as friendId and his nick; the family
        // list grows only from this command, since no friendship with dad was set on the server.
        agree.setAttribute("data", "{\"friendId\":\"" + dad.get("userId").getAsString() + "\",\"nick\":\"爸爸\"}");
        EMClient.getInstance().chatManager().sendMessage(agree);
        waitFor(() -> family.getAdapter().getCount() == 3);
        assertTrue(row(family, 2).contains("爸爸"));

        // Visits every other tab and ends on tab_message; each click must mark its own tab
        // selected, and returning to messages must set currentTab back to 0.
        for (int tab : new int[]{R.id.tab_service, R.id.tab_shopping, R.id.tab_me, R.id.tab_message}) {
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.findViewById(tab).isSelected());
        }
        assertEquals(0, main.currentTab);
    }

    @Test
    public void conversationListShowsNewestFirstOpensChatAndDeletesOne() throws Exception {
        JsonObject me = user("13700000111", "我");
        JsonObject mum = user("13700000112", "妈妈");
        JsonObject dad = user("13700000113", "爸爸");
        TestApp.server().addFriend(me, mum);
        TestApp.server().addFriend(me, dad);
        // Both messages arrive before login, mum's first, so dad's conversation is the newer one
        // and must be row 0.
        receive(mum, me, "早上好");
        receive(dad, me, "记得吃药");
        MainActivity main = TestApp.login("13700000111", "abc123");
        ListView list = (ListView) main.messageFragment.getView().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Each row ends with its unread count of 1, and the badge sums both conversations: 1 + 1
        // gives 2.
        assertTrue(row(list, 0).matches("爸爸\n记得吃药\n\\d\\d:\\d\\d\n1\n"));
        assertTrue(row(list, 1).startsWith("妈妈\n早上好\n"));
        assertEquals("2", badge(main).getText().toString());

        receive(mum, me, "晚上回来吗");
        // A new message from mum moves her conversation back to the top.
        waitFor(() -> row(list, 0).startsWith("妈妈\n晚上回来吗\n"));

        // With mum on top, position 1 is dad's row; the chat screen gets dad's chat account as the
        // userId extra.
        list.performItemClick(null, 1, 1);
        Intent chat = TestApp.nextStarted(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(dad.get("chat_account").getAsString(), chat.getStringExtra("userId"));

        // long press on dad's row, then the menu's delete
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled first so the list has laid out its children and getChildAt(1) is
        // dad's row.
        assertTrue(list.showContextMenuForChild(list.getChildAt(1)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the long-press dialog deletes only the pressed conversation: the list drops to
        // one row and mum's conversation is still in the client's map.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(row(list, 0).startsWith("妈妈"));
        assertTrue(EMClient.getInstance().chatManager().getAllConversations().containsKey(mum.get("chat_account").getAsString()));
    }

    @Test
    public void aRowReusedForAStrangersChatShowsTheStrangerNotTheFriend() throws Exception {
        JsonObject me = user("13700000151", "我");
        JsonObject mum = user("13700000152", "妈妈");
        JsonObject stranger = user("13700000153", "路人");
        TestApp.server().addFriend(me, mum);
        // The stranger is not a friend and messages last, so the stranger's conversation is row 0
        // and mum's row 1.
        receive(mum, me, "早上好");
        receive(stranger, me, "你好");
        MainActivity main = TestApp.login("13700000151", "abc123");
        ListView list = (ListView) main.messageFragment.getView().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Mum's row is built first and handed back as convertView for row 0; the reused view must
        // show the stranger's chat account as its name, since no friend nick exists for it, and
        // none of mum's texts may remain.
        View mumsRow = list.getAdapter().getView(1, null, list);
        assertTrue(visibleTexts(mumsRow).startsWith("妈妈\n早上好\n"));
        assertTrue(visibleTexts(list.getAdapter().getView(0, mumsRow, list))
                .startsWith(stranger.get("chat_account").getAsString() + "\n你好\n"));
    }

    static JsonObject notice(int type, String content, long sendTime) throws Exception {
        // Adds a row to the server's notice table; type 1 feeds the system summary and type 2 the
        // activity summary, and send_time picks the newest within a type.
        JsonObject notice = new JsonObject();
        notice.addProperty("type", type);
        notice.addProperty("content", content);
        notice.addProperty("send_time", sendTime);
        TestApp.server().table("notice").add(notice);
        return notice;
    }

    static void pushArrives(MainActivity main, String type) {
        // Calls the receiver's arrival callback directly with only a type extra, then idles the
        // looper so the dot change it posts has run.
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("type", type);
        new LWLMipushReceiver().onNotificationMessageArrived(main, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noticesSummaryShowsTheNewestOfEachKindAndPushesShowDots() throws Exception {
        user("13700000121", "我");
        // Two type-1 notices: the one with the larger send_time (4070952000 over 4068360000) must
        // be shown, although it was added second.
        notice(1, "系统维护通知", 4068360000L);
        notice(1, "新版本上线了", 4070952000L);
        notice(2, "健康讲座报名", 4070692800L);
        MainActivity main = TestApp.login("13700000121", "abc123");
        // The summary is filled from a server answer, so the test waits until system_content has
        // text.
        waitFor(() -> TestApp.text(main, R.id.system_content).length() > 0);
        assertEquals("新版本上线了", TestApp.text(main, R.id.system_content));
        assertEquals("2099-01-01", TestApp.text(main, R.id.system_time));
        assertEquals("健康讲座报名", TestApp.text(main, R.id.activity_content));
        assertEquals("2098-12-29", TestApp.text(main, R.id.activity_time));
        View systemDot = main.findViewById(R.id.notification_dot);
        View activityDot = main.findViewById(R.id.activity_dot);
        assertEquals(View.GONE, systemDot.getVisibility());

        // A type 1 push lights only the system dot, a type 2 push the activity dot.
        pushArrives(main, "1");
        assertEquals(View.VISIBLE, systemDot.getVisibility());
        assertEquals(View.GONE, activityDot.getVisibility());
        pushArrives(main, "2");
        assertEquals(View.VISIBLE, activityDot.getVisibility());

        main.findViewById(R.id.layout_message).performClick();
        assertEquals(Message_notificationActivity.class.getName(), started(main));
        main.findViewById(R.id.layout_event).performClick();
        assertEquals(EventActivity.class.getName(), started(main));
        // Opening each notice screen clears its dot, so both are GONE after both screens were
        // started.
        assertEquals(View.GONE, systemDot.getVisibility());
        assertEquals(View.GONE, activityDot.getVisibility());
    }

    @Test
    public void anExpiredSessionOnTheTabsLogsOut() throws Exception {
        JsonObject me = user("13700000131", "我");
        TestApp.login("13700000131", "abc123");
        // The server's record now holds a different access token than the one saved by the login,
        // so a new MainActivity's requests meet an expired session.
        me.addProperty("accessToken", "replaced-elsewhere");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the whole start; the activity must hand over to LoginActivity with the
        // phone prefilled, show the expiry toast and clear the IM login flag.
        LoginActivity login = next(main, LoginActivity.class);
        assertEquals("13700000131", TestApp.text(login, R.id.username));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ImPreferences.getInstance().getBoolean(PrefKeys.IM_LOGGED_IN, false));
    }

    @Test
    public void answersThatArriveAfterTheTabsAreClosedAreLeftAlone() throws Exception {
        user("13700000132", "我");
        TestApp.login("13700000132", "abc123");
        // Both routes block on this latch and then answer with an expired-session failure, so
        // their answers can only come after the activity is destroyed.
        CountDownLatch closed = new CountDownLatch(1);
        for (String path : new String[]{"notice/querNewNoticeList.html", "friend/queryFamilyNewPhotosCount.html"}) {
            TestApp.server().route(path, req -> {
                closed.await();
                return StubServer.fail(-2, "登录已过期，请重新登录");
            });
        }
        try {
            // The full lifecycle runs to destroy before the latch opens; the loop then pumps the
            // looper for about a second (100 rounds of 10 ms) so late callbacks run against the
            // closed screen, and the test passes when none of them throws.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            closed.countDown();
            // 通知和新光影数量的答复在界面关掉后才到
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(5);
            }
        } finally {
            // Runs even if the loop throws; building a HomeArea on the server again is how the
            // test puts back the routes it replaced.
            new HomeArea(TestApp.server());
        }
    }

    @Test
    public void addMenuOpensScanNewFamilyAndStartGroupChat() throws Exception {
        user("13700000141", "我");
        MainActivity main = TestApp.login("13700000141", "abc123");
        // Each entry pairs a row of the add popup with the activity it must start; the popup is
        // opened again for every entry because a click on a row closes it.
        Object[][] entries = {{R.id.re_addfriends, ScanActivity.class}, {R.id.re_addgroup, NewFamilyActivity.class},
                {R.id.join, SponsorGroupActivity.class}};
        for (Object[] entry : entries) {
            main.findViewById(R.id.message_add).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById((Integer) entry[0]).performClick();
            assertFalse(popup.isShowing());
            assertEquals(((Class<?>) entry[1]).getName(), started(main));
        }
        // SponsorGroupActivity, which the join row opens, is built on its own to check its two
        // ways of starting a group: from phone contacts and from friends.
        SponsorGroupActivity sponsor = Robolectric.buildActivity(SponsorGroupActivity.class).setup().get();
        sponsor.findViewById(R.id.new_group_phone).performClick();
        assertEquals(ContactActivity.class.getName(), started(sponsor));
        sponsor.findViewById(R.id.new_group_friend).performClick();
        assertEquals(CreateGroupActivity.class.getName(), started(sponsor));
    }
}
