/*
 * Tests a friend's profile opened from the family tab: what it shows from the server's user and
 * friend rows, the settings screens it starts (birthday picker, remark, relation, privacy) and the
 * blacklist and delete actions in its more menu. Each saved setting is checked in three places:
 * the profile's own text, the local store's friend record and the server's friend row. Screens
 * started for a result finish first, then returnTo delivers their result to the profile, as the
 * framework would.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import static com.meltarix.fivefamily.TestApp.text;
import static com.meltarix.fivefamily.TestApp.type;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static com.meltarix.fivefamily.activity.MyFamilyModule.FamilyFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.im.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A friend's profile and what can be set on it: birthday, remark, relation, privacy; blacklisting and deleting. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {

    /** Hands a screen's result back to the profile that started it for a result. */
    private static void returnTo(FriendsDetailsActivity profile, Activity child) throws Exception {
        // The child sets its result before finishing, so the result is read only once isFinishing
        // turns true.
        waitFor(child::isFinishing);
        // receiveResult matches the request by the child's intent and passes the child's result
        // code and data to the profile's result handling.
        shadowOf(profile).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void menu(FriendsDetailsActivity profile, int item) {
        // The more menu is a popup created by this click, so its items are looked up in the
        // popup's content view, not in the activity.
        profile.findViewById(R.id.img_more).performClick();
        profile.moreMenu.getContentView().findViewById(item).performClick();
    }

    /**
     * Remark, seniority and source on my row about kin show as the top name, the relation and the
     * more page's "added from" line. Sending a message starts chat with kin's chat account and
     * finishes the profile.
     */
    @Test
    public void profileShowsTheServersFriendAndItsMorePage() throws Exception {
        JsonObject me = user("13810000201"), kin = user("13810000202");
        kin.addProperty("address", "北京");
        kin.addProperty("sign_info", "天天开心");
        kin.addProperty("birthday", "1950-01-02");
        server().addFriend(me, kin);
        row(me, kin).addProperty("remark", "老爸");
        row(me, kin).addProperty("seniority", "5");
        row(me, kin).addProperty("source", 14);
        FriendsDetailsActivity profile = profile(familyTab(me), 1);
        // The remark takes the top line, with the nickname and account shown after it.
        assertEquals("老爸 昵称:用户0202 账号:13810000202 父亲 1950-01-02", text(profile, R.id.usermake) + " " + text(profile, R.id.nick1)
                + " " + text(profile, R.id.username) + " " + text(profile, R.id.text_relation) + " " + text(profile, R.id.birthday));

        FriendDetailMoreActivity more = open(profile, R.id.more, FriendDetailMoreActivity.class);
        assertEquals("北京 天天开心 通讯录添加", text(more, R.id.area) + " " + text(more, R.id.sign) + " " + text(more, R.id.from));

        profile.findViewById(R.id.send_message).performClick();
        Intent chat = TestApp.nextStarted(profile);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(kin.get("chat_account").getAsString(), chat.getStringExtra("userId"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void birthdayIsSetThroughThePicker() throws Exception {
        JsonObject me = user("13810000211"), kin = user("13810000212");
        server().addFriend(me, kin);
        FriendsDetailsActivity profile = profile(familyTab(me), 1);
        profile.findViewById(R.id.friend_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes zero-based months, so month 2 is saved and shown as 03.
        picker.updateDate(1951, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(profile, R.id.birthday).equals("1951-03-07"));
        // Saved as fbirthday on my row about kin, apart from kin's own birthday field.
        assertEquals("1951-03-07", row(me, kin).get("fbirthday").getAsString());
    }

    @Test
    public void remarkIsSavedShownAndStoredLocally() throws Exception {
        JsonObject me = user("13810000221"), kin = user("13810000222");
        server().addFriend(me, kin);
        FriendsDetailsActivity profile = profile(familyTab(me), 1);
        RemakeActivity remark = open(profile, R.id.set_name, RemakeActivity.class);
        type(remark, R.id.edt_remake, "二舅");
        remark.findViewById(R.id.btn_save).performClick();
        // After the result is handed back, the profile, the local store and the server must all
        // hold the new remark.
        returnTo(profile, remark);
        assertEquals("二舅", text(profile, R.id.usermake));
        assertEquals("二舅", DaoManager.getInstance().findFriendByFriendId(kin.get("userId").getAsString()).getRemark());
        assertEquals("二舅", row(me, kin).get("remark").getAsString());
    }

    @Test
    public void relationIsSavedShownAndStoredLocally() throws Exception {
        JsonObject me = user("13810000231"), kin = user("13810000232");
        server().addFriend(me, kin);
        FriendsDetailsActivity profile = profile(familyTab(me), 1);
        RelationTwoActivity relation = open(profile, R.id.relation, RelationTwoActivity.class);
        ListView list = (ListView) relation.findViewById(R.id.relation_list);
        // Position 1 of the relation list saves seniority 2, whose label the profile then shows.
        list.performItemClick(list.getChildAt(1), 1, 1);
        returnTo(profile, relation);
        assertEquals("奶奶", text(profile, R.id.text_relation));
        assertEquals("2", DaoManager.getInstance().findFriendByFriendId(kin.get("userId").getAsString()).getSeniority());
        assertEquals("2", row(me, kin).get("seniority").getAsString());
    }

    /**
     * heathPrivacy 0 on my row makes the health toggle start checked, and a row with no privacy
     * field leaves the album toggle unchecked. One click on each must save privacy 0 and
     * heathPrivacy 1.
     */
    @Test
    public void privacySwitchesLoadFromAndSaveToTheServer() throws Exception {
        JsonObject me = user("13810000241"), kin = user("13810000242");
        server().addFriend(me, kin);
        row(me, kin).addProperty("heathPrivacy", 0);
        FriendsDetailsActivity profile = profile(familyTab(me), 1);
        menu(profile, R.id.more_menu_privacy);
        FriendsPrivacyRightsActivity privacy = TestApp.next(profile, FriendsPrivacyRightsActivity.class);
        ToggleButton album = (ToggleButton) privacy.findViewById(R.id.togg1), health = (ToggleButton) privacy.findViewById(R.id.togg2);
        assertFalse(album.isChecked());
        assertTrue(health.isChecked());
        album.performClick();
        health.performClick();
        // has() comes first because a row without privacy would make get() return null.
        waitFor(() -> row(me, kin).has("privacy") && row(me, kin).get("privacy").getAsInt() == 0 && row(me, kin).get("heathPrivacy").getAsInt() == 1);
    }

    /**
     * Blacklisting must remove my friend row, add a black row naming kin and drop the local friend
     * record. The family tab already open must go from 1 friend to 0 without being reopened.
     */
    @Test
    public void blacklistingDropsTheFriendFromServerStoreAndFamilyTab() throws Exception {
        JsonObject me = user("13810000251"), kin = user("13810000252");
        server().addFriend(me, kin);
        MainActivity main = familyTab(me);
        assertEquals(1, friendRows(main));
        FriendsDetailsActivity profile = profile(main, 1);
        menu(profile, R.id.more_menu_black);
        waitFor(profile::isFinishing);
        assertNull(row(me, kin));
        assertEquals(kin.get("userId"), server().first("black", "userId", me.get("userId").getAsString()).get("friendId"));
        assertNull(DaoManager.getInstance().findFriendByFriendId(kin.get("userId").getAsString()));
        assertEquals(0, friendRows(main));
    }

    /**
     * Deleting must remove both sides' rows and the local record, and also the conversation that
     * one sent message created.
     */
    @Test
    public void deletingDropsTheFriendOnBothSidesAndTheConversation() throws Exception {
        JsonObject me = user("13810000261"), kin = user("13810000262");
        server().addFriend(me, kin);
        MainActivity main = familyTab(me);
        String chat = kin.get("chat_account").getAsString();
        // Sending one message creates a conversation under kin's chat account, so its removal can
        // be checked.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", chat));
        assertEquals(1, friendRows(main));
        FriendsDetailsActivity profile = profile(main, 1);
        menu(profile, R.id.more_menu_delete);
        waitFor(profile::isFinishing);
        assertNull(row(me, kin));
        assertNull(row(kin, me));
        assertNull(DaoManager.getInstance().findFriendByFriendId(kin.get("userId").getAsString()));
        assertFalse(EMClient.getInstance().chatManager().getAllConversations().containsKey(chat));
        assertEquals(0, friendRows(main));
    }

    /**
     * A birthday kin already has on the server blocks the picker, with a toast. The remark screen
     * rejects an empty value and 11 characters (the limit is 10). It then rejects a valid remark
     * once the server has no friend row, and stays open.
     */
    @Test
    public void settingsFollowTheirRulesAndTheServersRefusal() throws Exception {
        JsonObject me = user("13810000271"), kin = user("13810000272");
        kin.addProperty("birthday", "1960-06-06");
        server().addFriend(me, kin);
        FriendsDetailsActivity profile = profile(familyTab(me), 1);
        profile.findViewById(R.id.friend_birthday).performClick();
        // Checked straight after the click, so the refusal must come before any dialog or request.
        assertEquals("好友生日已设置", toast());

        RemakeActivity remark = open(profile, R.id.set_name, RemakeActivity.class);
        remark.findViewById(R.id.btn_save).performClick();
        assertEquals("不能为空", toast());
        // Eleven characters, one over the limit.
        type(remark, R.id.edt_remake, "一二三四五六七八九十一");
        remark.findViewById(R.id.btn_save).performClick();
        assertEquals("备注不能超过10个字", toast());
        // no longer friends on the server: it refuses, the screen stays
        server().table("friend").remove(row(me, kin));
        type(remark, R.id.edt_remake, "二舅");
        remark.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "对方不是你的好友".equals(toast()));
        // On refusal the screen stays open so the remark can be saved again.
        assertFalse(remark.isFinishing());
    }
}
