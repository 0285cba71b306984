/*
 * Drives ChatActivity through Robolectric with StubServer as the backend. It covers titles, avatar
 * taps, emoji and picture sending, the long-press message menu and forwarding. Static helpers open
 * a chat with the same extras the app's entry points use, inject incoming messages, and read the
 * visible message texts after draining the main looper. Another helper runs the menu round trip
 * that hands ContextMenuActivity's result back to the chat. Tests that need backend users log in
 * through TestApp. The others log EMClient in directly with bare account names, which then serve
 * as chat targets.
 */
package com.meltarix.fivefamily.im;

import static com.meltarix.fivefamily.TestApp.text;
import static com.meltarix.fivefamily.TestApp.type;
import static com.meltarix.fivefamily.TestApp.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.activity.MessageModule.ChatMessageHistoryActivity;
import com.meltarix.fivefamily.activity.MessageModule.HaremBusinessActivity;
import com.meltarix.fivefamily.activity.MessageModule.SingleChatDetailActivity;
import com.meltarix.fivefamily.activity.MessageModule.UserDatilesActivity;
import com.meltarix.fivefamily.activity.MyFamilyModule.FriendsDetailsActivity;
import com.meltarix.fivefamily.backend.StubServer;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.greendao.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** 聊天界面（单聊、群聊、客服）、消息菜单和转发。 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Reads the chat_account field of a StubServer user. That value is the id the IM side uses as
     * sender, receiver and conversation id.
     */
    static String chat(JsonObject user) {
        return user.get("chat_account").getAsString();
    }

    /** 对方发来一条文字消息（聊天服务器由 IM 替代品代替：setFrom 即由对方发出） */
    static void receive(String from, String to, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        // The sender is overwritten after creation, which is what makes the message count as
        // coming from the other party rather than from the logged-in account.
        message.setFrom(from);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** 按打开聊天的各处（会话、好友、群、客服）给的参数打开聊天界面 */
    static ChatActivity open(String userId, int chatType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", userId);
        // A chatType of 0 leaves the extra out entirely, as the friend and conversation entries
        // do. The group test passes 2.
        if (chatType != 0) {
            intent.putExtra("chatType", chatType);
        }
        // setup runs the activity through create, start and resume, so its views and message list
        // are ready when it is returned.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    static String shownMessages(ChatActivity chat) {
        // Idling the main looper first lets posted list refreshes run. Without it, newly sent or
        // deleted messages would not show yet.
        shadowOf(Looper.getMainLooper()).idle();
        return visibleTexts(chat.findViewById(R.id.huanxin_message_list));
    }

    /** 消息列表中的第 position 行 */
    static View row(ChatActivity chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.huanxin_message_list);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only visible rows, so the absolute position is shifted by the first
        // visible position. For example, position 3 with the first visible position at 1 is child
        // 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static EMConversation conversation(String id) {
        // Passing false means no conversation is created when none exists, so an unknown id yields
        // null.
        return EMClient.getInstance().chatManager().getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    /** 点界面上写着 label 的那一项 */
    static void clickText(View view, String label) {
        // contentEquals compares any CharSequence text. Every matching view in the tree is
        // clicked, and each click must report that it was handled.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            assertTrue(view.performClick());
        } else if (view instanceof ViewGroup) {
            // The search is depth-first over the children. A label absent from the tree clicks
            // nothing and fails no assertion.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), label);
            }
        }
    }

    /** 长按第 position 条消息，在弹出的菜单里点 label，把菜单的结果交回聊天界面；返回菜单 */
    static ContextMenuActivity menu(ChatActivity chat, int position, String label) throws Exception {
        // The long press on the bubble starts ContextMenuActivity, which TestApp.next then
        // returns.
        row(chat, position).findViewById(R.id.huanxin_row_bubble).performLongClick();
        ContextMenuActivity menu = TestApp.next(chat, ContextMenuActivity.class);
        // With a null label the menu is only opened, so the caller can read its items.
        if (label != null) {
            clickText(menu.findViewById(android.R.id.content), label);
            assertTrue(menu.isFinishing());
            // The menu's result reaches the chat explicitly through receiveResult. It uses the
            // menu's own launching intent and its result code, with no data intent.
            shadowOf(chat).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), null);
        }
        return menu;
    }

    @Test
    public void chatWithAFriendFromTheConversationList() throws Exception {
        StubServer server = TestApp.server();
        JsonObject me = server.addUser("13800080001", "secret1", "小明");
        JsonObject friend = server.addUser("13800080002", "secret2", "老王");
        server.addFriend(me, friend);
        MainActivity main = TestApp.login("13800080001", "secret1");

        receive(chat(friend), chat(me), "吃饭了吗");
        ListView conversations = (ListView) main.findViewById(R.id.listview);
        // The conversation list fills only after the message is received, so waitFor polls until
        // it holds exactly one entry before the click.
        TestApp.waitFor(() -> conversations.getAdapter().getCount() == 1);
        conversations.performItemClick(null, 0, 0);
        ChatActivity chat = TestApp.next(main, ChatActivity.class);

        assertEquals("老王", text(chat, R.id.huanxin_title));
        assertTrue(shownMessages(chat).contains("吃饭了吗"));
        // Opening the chat marks the received message read, leaving no unread messages overall.
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMsgsCount());

        type(chat, R.id.huanxin_input_edit, "吃过了");
        chat.findViewById(R.id.huanxin_btn_send).performClick();
        assertTrue(shownMessages(chat).contains("吃过了"));
        // There are now two messages, the received one and the reply, and the latest is stored as
        // sent.
        assertEquals(2, conversation(chat(friend)).getAllMsgCount());
        assertEquals(EMMessage.Direct.SEND, conversation(chat(friend)).getLastMessage().direct());
    }

    @Test
    public void eachKindOfChatHasItsTitleLinksAndAvatarTaps() throws Exception {
        StubServer server = TestApp.server();
        JsonObject me = server.addUser("13800080011", "secret1", "小红");
        JsonObject friend = server.addUser("13800080012", "secret2", "阿姨");
        JsonObject stranger = server.addUser("13800080013", "secret3", "路人");
        server.addFriend(me, friend);
        JsonObject group = server.addGroup("幸福一家", me, friend);
        JsonObject kefu = server.addKefu("小助手", 1);
        TestApp.login("13800080011", "secret1");

        // 好友：标题为昵称，可看聊天记录；点对方头像看好友资料，点自己的头像看自己的资料
        receive(chat(friend), chat(me), "在吗");
        ChatActivity chat = open(chat(friend), 0);
        assertEquals("阿姨", text(chat, R.id.huanxin_title));
        chat.findViewById(R.id.huanxin_title_history).performClick();
        // The history button passes the friend's server userId as friendId, not the chat account.
        assertEquals(friend.get("userId").getAsString(), TestApp.nextStarted(chat).getStringExtra("friendId"));
        row(chat, 0).findViewById(R.id.huanxin_row_avatar_left).performClick();
        Intent details = TestApp.nextStarted(chat);
        assertEquals(FriendsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The left avatar opens friend details with the Friend record serialized under bundle,
        // matched here by its chat account.
        assertEquals(chat(friend), ((Friend) details.getSerializableExtra("bundle")).getChat_account());
        type(chat, R.id.huanxin_input_edit, "在");
        chat.findViewById(R.id.huanxin_btn_send).performClick();
        // Row 1 is the message just sent, shown on the right with the user's own avatar.
        row(chat, 1).findViewById(R.id.huanxin_row_avatar_right).performClick();
        assertEquals(UserDatilesActivity.class.getName(), TestApp.nextStarted(chat).getComponent().getClassName());

        // 群：标题为群名，可看群详情（用服务器的群 id）
        chat = open(group.get("chat_group_id").getAsString(), 2);
        assertEquals("幸福一家", text(chat, R.id.huanxin_title));
        assertEquals(View.GONE, chat.findViewById(R.id.huanxin_title_history).getVisibility());
        chat.findViewById(R.id.huanxin_title_group).performClick();
        Intent harem = TestApp.nextStarted(chat);
        assertEquals(HaremBusinessActivity.class.getName(), harem.getComponent().getClassName());
        assertEquals(group.get("groupId").getAsString(), harem.getStringExtra("groupId"));

        // 陌生人：标题为账号，点头像看他的资料
        receive(chat(stranger), chat(me), "你好");
        chat = open(chat(stranger), 0);
        // The sender is neither a friend nor a group, so the title falls back to the raw chat
        // account.
        assertEquals(chat(stranger), text(chat, R.id.huanxin_title));
        row(chat, 0).findViewById(R.id.huanxin_row_avatar_left).performClick();
        Intent single = TestApp.nextStarted(chat);
        assertEquals(SingleChatDetailActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(chat(stranger), single.getStringExtra("chat"));

        // 客服：标题为客服名，没有记录和群详情，点头像不打开资料
        receive(chat(kefu), chat(me), "您好，有什么可以帮您");
        chat = open(chat(kefu), 0);
        assertEquals("小助手", text(chat, R.id.huanxin_title));
        assertEquals(View.GONE, chat.findViewById(R.id.huanxin_title_history).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.huanxin_title_group).getVisibility());
        row(chat, 0).findViewById(R.id.huanxin_row_avatar_left).performClick();
        // A null from nextStarted means the avatar tap started no activity.
        assertNull(TestApp.nextStarted(chat));
    }

    @Test
    public void emojiBigExpressionAndPictureAreSent() throws Exception {
        // Logs in on the IM side only, without any backend user, so chat targets here are bare
        // account names.
        EMClient.getInstance().login("u80021", "secret", new CallbackWrapper(null, null));
        ChatActivity chat = open("u80022", 0);

        // 普通表情插进输入框；大表情直接发出，显示为图片
        chat.findViewById(R.id.huanxin_btn_emoji).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.huanxin_emojicon_menu).getVisibility());
        GridView emojis = (GridView) chat.findViewById(R.id.huanxin_emojicon_grid);
        // Item 0 of the first tab inserts its code text into the input box instead of sending a
        // message.
        emojis.performItemClick(null, 0, 0);
        assertEquals("[):]", text(chat, R.id.huanxin_input_edit));
        ((ViewGroup) chat.findViewById(R.id.huanxin_emojicon_tabs)).getChildAt(1).performClick();
        // After switching to the second tab, item 1 sends at once, and its expression id em_big_2
        // is checked below.
        emojis.performItemClick(null, 1, 1);
        EMMessage big = conversation("u80022").getLastMessage();
        assertTrue(big.getBooleanAttribute("em_is_big_expression", false));
        assertEquals("em_big_2", big.getStringAttribute("em_expression_id", null));
        // Row 0 is the big expression message, drawn in the image view rather than as text.
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.huanxin_row_image).getVisibility());

        // 图片：扩展菜单选图，返回的文件作为图片消息发出
        File picture = new File(chat.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        chat.findViewById(R.id.huanxin_btn_more).performClick();
        chat.findViewById(R.id.huanxin_extend_picture).performClick();
        // The picture entry starts a content picker for a result. Answering RESULT_OK with the
        // file's uri makes the chat send it as an image message.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        EMMessage image = conversation("u80022").getLastMessage();
        assertEquals(EMMessage.Type.IMAGE, image.getType());
        // The two messages are the big expression and the picture; the plain emoji was only typed,
        // never sent.
        assertEquals(2, conversation("u80022").getAllMsgCount());
    }

    @Test
    public void messageMenuCopiesAndDeletes() throws Exception {
        EMClient.getInstance().login("u80031", "secret", new CallbackWrapper(null, null));
        receive("u80032", "u80031", "明天见");
        receive("u80032", "u80031", "记得带伞");
        ChatActivity chat = open("u80032", 0);

        // Row 0 is the older of the two received messages, and copying puts its text on the
        // clipboard.
        menu(chat, 0, "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天见", clipboard.getText().toString());

        // After the deletion the conversation keeps one message, and the list no longer shows the
        // deleted text.
        menu(chat, 0, "删除");
        assertEquals(1, conversation("u80032").getAllMsgCount());
        assertFalse(shownMessages(chat).contains("明天见"));
        assertTrue(shownMessages(chat).contains("记得带伞"));

        // 大表情的菜单没有复制
        chat.findViewById(R.id.huanxin_btn_emoji).performClick();
        ((ViewGroup) chat.findViewById(R.id.huanxin_emojicon_tabs)).getChildAt(1).performClick();
        ((GridView) chat.findViewById(R.id.huanxin_emojicon_grid)).performItemClick(null, 0, 0);
        // The big expression becomes row 1, after the remaining text message. A null label only
        // opens its menu so the items can be read.
        String items = visibleTexts(menu(chat, 1, null).findViewById(android.R.id.content));
        // visibleTexts puts a newline after each item, so the menu here offers only the delete and
        // forward labels, with no copy entry.
        assertEquals("删除\n转发\n", items);
    }

    @Test
    public void forwardAMessageToAnotherFriend() throws Exception {
        StubServer server = TestApp.server();
        JsonObject me = server.addUser("13800080041", "secret1", "小刚");
        JsonObject wang = server.addUser("13800080042", "secret2", "老王");
        JsonObject li = server.addUser("13800080043", "secret3", "老李");
        server.addFriend(me, wang);
        server.addFriend(me, li);
        TestApp.login("13800080041", "secret1");
        receive(chat(wang), chat(me), "周末去爬山");
        ChatActivity chat = open(chat(wang), 0);

        menu(chat, 0, "转发");
        ForwardMessageActivity forward = TestApp.next(chat, ForwardMessageActivity.class);
        ListView friends = (ListView) forward.findViewById(R.id.listview);
        // The picker lists both friends of the logged-in user.
        assertEquals(2, friends.getAdapter().getCount());
        // The list order is not relied on: the index of the second friend is found by nickname
        // before clicking.
        int position = "老李".equals(((Friend) friends.getAdapter().getItem(0)).getNick()) ? 0 : 1;
        friends.performItemClick(null, position, position);

        // Choosing a friend finishes both the original chat and the picker. It then opens a chat
        // with the chosen friend, where the forwarded text appears as a sent message.
        assertTrue(chat.isFinishing());
        assertTrue(forward.isFinishing());
        ChatActivity withLi = TestApp.next(forward, ChatActivity.class);
        assertEquals("老李", text(withLi, R.id.huanxin_title));
        assertTrue(shownMessages(withLi).contains("周末去爬山"));
        assertEquals(EMMessage.Direct.SEND, conversation(chat(li)).getLastMessage().direct());
    }

    @Test
    public void forwardWithNoFriendsShowsAnEmptyList() {
        // Only a user id is stored and no friends are on record, so the picker's adapter ends up
        // empty.
        ImPreferences.getInstance().putString(PrefKeys.USER_ID, "80051");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForwardMessageActivity.class)
                .putExtra("forward_msg_id", "none");
        ForwardMessageActivity forward = Robolectric.buildActivity(ForwardMessageActivity.class, intent).setup().get();
        assertEquals(0, ((ListView) forward.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
