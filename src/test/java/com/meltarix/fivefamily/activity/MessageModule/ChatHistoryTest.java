/*
 * Drives the chat screens under Robolectric to check the history screens. Messages are either
 * typed on the chat screen or injected through EMClient as if another account sent them. The
 * history screen is then opened from a title-bar button and paged with NoticesTest.scrollToTheEnd.
 * Group histories reuse GroupDetailsTest's group and openDetails, and friend histories come from
 * friendHistory. The mail test points the app's SMTP sending at a local GreenMail server through
 * system properties. Each test uses its own phone-number prefix, so the users and groups it adds
 * to server() stay apart from other tests' rows.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import static com.meltarix.fivefamily.TestApp.server;
import static com.meltarix.fivefamily.TestApp.text;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.im.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/** Chat histories from the server of the messages sent (a group's, a friend's), paged, and mailing one by SMTP. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

    /** Sends a text on the chat screen. */
    private static void send(ChatActivity chat, String text) {
        TestApp.type(chat, R.id.huanxin_input_edit, text);
        chat.findViewById(R.id.huanxin_btn_send).performClick();
    }

    /** A text that another account sends from its own phone, through the IM replacement. */
    private static void sentBy(JsonObject from, JsonObject to, String text) {
        // Builds the message for the receiver's chat account and overwrites its sender, so the
        // chat manager delivers it as the other account's message without touching the chat
        // screen's input.
        EMMessage m = EMMessage.createTxtSendMessage(text, to.get("chat_account").getAsString());
        m.setFrom(from.get("chat_account").getAsString());
        EMClient.getInstance().chatManager().sendMessage(m);
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so callers ask
     * only for the top row or for rows reached by scrolling to the end.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Friends n+"0" and n+"1" chat 62 messages, n+"0" on the chat screen (and one goes to someone else); opens n+"0"'s history with n+"1". */
    private static ChatMessageHistoryActivity friendHistory(String n) throws Exception {
        JsonObject me = server().addUser(n + "0", "a123456", "用户" + n);
        JsonObject friend = server().addUser(n + "1", "a123456", "好友" + n);
        server().addFriend(me, friend);
        TestApp.login(n + "0", "a123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", friend.get("chat_account").getAsString());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Even i are sent by me from the chat screen and odd i by the friend. With 62 messages,
        // the oldest, 消息0, is mine and the second oldest, 消息1, is the friend's.
        for (int i = 0; i < 62; i++) {
            if (i % 2 == 0) {
                send(chat, "消息" + i);
            } else {
                sentBy(friend, me, "消息" + i);
            }
        }
        // This message goes from me to a third account, and the 62 asserted below shows that the
        // friend history leaves it out.
        sentBy(me, server().addUser(n + "2", "a123456", "路人"), "不在此列");
        chat.findViewById(R.id.huanxin_title_history).performClick();
        ChatMessageHistoryActivity history = TestApp.next(chat, ChatMessageHistoryActivity.class);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.chat_message_history);
        // The history loads asynchronously, and waiting for a first row keeps scrollToTheEnd from
        // starting on an empty adapter.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // scrollToTheEnd counts rows without the footer, so 62 means that every message of the
        // conversation arrived across the pages.
        assertEquals(62, NoticesTest.scrollToTheEnd(list));
        return history;
    }

    @Test
    public void groupHistoryPagesToItsOldestMessage() throws Exception {
        JsonObject group = GroupDetailsTest.group("1393000001");
        HaremBusinessActivity details = GroupDetailsTest.openDetails("13930000010", group);
        // ChatActivity.instance is the group chat that openDetails left open beneath the details
        // screen.
        for (int i = 0; i < 45; i++) {
            send(ChatActivity.instance, "消息" + i);
        }
        details.findViewById(R.id.group_history).performClick();
        MessageHistoryActivity history = TestApp.next(details, MessageHistoryActivity.class);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.group_message_history);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The list is newest first, so the last message sent, 消息44, is at the top.
        assertEquals("消息44", row(list, 0, R.id.history_text));

        assertEquals(45, NoticesTest.scrollToTheEnd(list));
        // After paging there are 45 rows, and the first message sent sits at the last position,
        // 44.
        assertEquals("消息0", row(list, 44, R.id.history_text));
        // That row carries the creator's nick because the creator, n+"0", is the one logged in and
        // sending.
        assertEquals("用户1393000001", row(list, 44, R.id.history_nick));
    }

    @Test
    public void friendHistoryPagesThroughTheirMessagesOnly() throws Exception {
        ChatMessageHistoryActivity history = friendHistory("1393000002");
        RecyclerView list = (RecyclerView) history.findViewById(R.id.chat_message_history);
        // Position 61 is the oldest message (mine) and position 60 is the second oldest, which the
        // friend sent, so its nick is the friend's.
        assertEquals("消息0", row(list, 61, R.id.history_text));
        assertEquals("好友1393000002", row(list, 60, R.id.history_nick));
    }

    @Test
    public void historyIsMailedWithItsFileAttached() throws Exception {
        // Port 0 with dynamicPort lets GreenMail choose a free port, which is read back for the
        // property below. Authentication is disabled, so the app can send without credentials.
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort())
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
        try {
            // These two properties direct the app's mail to the local GreenMail server.
            System.setProperty("fivefamily.smtp.host", "127.0.0.1");
            System.setProperty("fivefamily.smtp.port", String.valueOf(mail.getSmtp().getPort()));
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ChatMessageHistoryActivity history = friendHistory("1393000003");
            history.findViewById(R.id.chat_mail).performClick();
            HistoryMailActivity send = TestApp.next(history, HistoryMailActivity.class);
            // The mail name joins my nick and the friend's nick.
            assertEquals("用户1393000003与好友1393000003", text(send, R.id.mail_name));

            // The address is checked in order: empty first, then a value without an "@". Each
            // failure stops with a toast, and only a well-formed address closes the screen.
            send.findViewById(R.id.mail_send).performClick();
            assertEquals("请输入接收者邮箱", ShadowToast.getTextOfLatestToast());
            TestApp.type(send, R.id.mail, "family.example.com");
            send.findViewById(R.id.mail_send).performClick();
            assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
            TestApp.type(send, R.id.mail, "me@family.example.com");
            send.findViewById(R.id.mail_send).performClick();
            assertTrue(send.isFinishing());
            // The send completes after the screen has finished, so the success toast is waited for
            // rather than asserted at once.
            waitFor(() -> "邮件发送成功".equals(ShadowToast.getTextOfLatestToast()));
            // 聊天记录文件留在应用自己的目录里，不放在公共存储上
            assertFalse(new File(Environment.getExternalStorageDirectory(), "wujiaload/email.txt").exists());

            assertTrue(mail.waitForIncomingEmail(10000, 1));
            MimeMessage received = mail.getReceivedMessages()[0];
            assertEquals("me@family.example.com", received.getAllRecipients()[0].toString());
            assertEquals("示例应用用户1393000003与好友1393000003的聊天记录", received.getSubject());
            MimeMultipart parts = (MimeMultipart) received.getContent();
            // Body part 1 is the attached file. The text holds a header line and one "nick:text"
            // line per message, including the newest, 消息61 from the friend.
            assertEquals("email.txt", parts.getBodyPart(1).getFileName());
            String file = new String(parts.getBodyPart(1).getInputStream().readAllBytes(), "UTF-8");
            assertTrue(file, file.contains("用户1393000003与好友1393000003的聊天记录如下:") && file.contains("好友1393000003:消息61"));

            // 邮件服务器连不上：说发送失败
            mail.stop();
            // This opens a fresh mail screen from the same history. With the server stopped, the
            // send fails asynchronously and a failure toast replaces the success one.
            history.findViewById(R.id.chat_mail).performClick();
            HistoryMailActivity again = TestApp.next(history, HistoryMailActivity.class);
            TestApp.type(again, R.id.mail, "me@family.example.com");
            again.findViewById(R.id.mail_send).performClick();
            waitFor(() -> "邮件发送失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopping again in finally also covers assertion failures that happen before the
            // first stop.
            mail.stop();
        }
    }
}
