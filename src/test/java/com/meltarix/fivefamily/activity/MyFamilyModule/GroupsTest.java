/*
 * Checks the group screens against the in-process test server: creating a group, listing and
 * opening my groups, dissolving one, and adding friends to an existing group. Accounts,
 * friendships and groups are seeded with user(), addFriend() and addGroup(), and results are read
 * back from the server's group table through members(). memberList() builds the members screen
 * directly with the extras it is started with, so adding members can be tested without going
 * through the chat screens.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import static com.meltarix.fivefamily.TestApp.type;
import static com.meltarix.fivefamily.TestApp.visibleTexts;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static com.meltarix.fivefamily.activity.MyFamilyModule.FamilyFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.activity.MessageModule.GroupNumberActivity;
import com.meltarix.fivefamily.activity.MessageModule.HaremBusinessActivity;
import com.meltarix.fivefamily.entity.GroupUsers;
import com.meltarix.fivefamily.im.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Creating a group, my groups, adding members to a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Returns the members array of the first group row with that name. The tests put the account
     * digits in each name so names stay unique.
     */
    private static JsonArray members(String name) {
        return server().first("group", "name", name).getAsJsonArray("members");
    }

    /** The members screen as the group's details open it, showing these users. */
    private static GroupNumberActivity memberList(JsonObject group, JsonObject... users) {
        // Wraps each user in a GroupUsers entry and puts the list as a Serializable under "list"
        // in a Bundle passed as "bundle", with the group id as "extra". setup() runs the screen
        // through create, start and resume.
        ArrayList<GroupUsers> list = new ArrayList<>();
        for (JsonObject user : users) {
            GroupUsers member = new GroupUsers();
            member.userId = user.get("userId").getAsString();
            member.chatAccount = user.get("chat_account").getAsString();
            member.nick = user.get("nickName").getAsString();
            list.add(member);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        Intent intent = new Intent().putExtra("bundle", bundle).putExtra("extra", group.get("groupId").getAsString());
        return Robolectric.buildActivity(GroupNumberActivity.class, intent).setup().get();
    }

    @Test
    public void createdGroupIsMadeOnTheServerStoredAndListedInMyGroups() throws Exception {
        JsonObject me = user("13810000401"), kin = user("13810000402"), other = user("13810000403");
        server().addFriend(me, kin);
        server().addFriend(me, other);
        MainActivity main = familyTab(me);
        MyGroupActivity groups = open(main, R.id.new_family_group, MyGroupActivity.class);
        CreateGroupActivity create = open(groups, R.id.new_family_group, CreateGroupActivity.class);
        idle();
        ((ListView) create.findViewById(R.id.invite_listview)).getChildAt(0).findViewById(R.id.invite_cb).performClick();
        type(create, R.id.edit_group, "相亲相爱一家人401");
        create.findViewById(R.id.creat_group_rela_finish).performClick();
        waitFor(create::isFinishing);
        // Member ids are compared as JSON text, so string ids keep their quotes on both sides.
        assertEquals("[" + me.get("userId") + "," + kin.get("userId") + "]", members("相亲相爱一家人401").toString());
        String chat = server().first("group", "name", "相亲相爱一家人401").get("chat_group_id").getAsString();
        // Creating the group also leaves a text message in the group's chat conversation.
        assertEquals("你已经加入了群组相亲相爱一家人401,现在可以开始聊天了", ((EMTextMessageBody) EMClient.getInstance()
                .chatManager().getAllConversations().get(chat).getLastMessage().getBody()).getMessage());
        // When reopened from the tab, the new group is listed.
        MyGroupActivity again = open(main, R.id.new_family_group, MyGroupActivity.class);
        assertTrue(visibleTexts(again.findViewById(R.id.recycler_group)).contains("相亲相爱一家人401"));
    }

    @Test
    public void myGroupsOpenTheGroupChatAndFollowTheGroupBroadcast() throws Exception {
        JsonObject me = user("13810000411"), kin = user("13810000412");
        JsonObject group = server().addGroup("老家411", me, kin);
        MyGroupActivity groups = open(familyTab(me), R.id.new_family_group, MyGroupActivity.class);
        View list = groups.findViewById(R.id.recycler_group);
        idle();
        assertTrue(visibleTexts(list).contains("老家411"));
        ((ViewGroup) list).getChildAt(0).performClick();
        Intent chat = TestApp.nextStarted(groups);
        // Tapping the group starts the chat with chatType 2 and the group's chat id as userId.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(group.get("chat_group_id").getAsString(), chat.getStringExtra("userId"));
        // I dissolve it from the chat's group details
        HaremBusinessActivity details = open(Robolectric.buildActivity(ChatActivity.class, chat).setup().get(),
                R.id.huanxin_title_group, HaremBusinessActivity.class);
        // The dissolve button only becomes visible after the group details have loaded, so the
        // test waits for it before clicking.
        waitFor(() -> details.findViewById(R.id.delect_group).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.delect_group).performClick();
        waitFor(details::isFinishing);
        idle();
        // The same list view from before drops the group without being reopened.
        assertFalse(visibleTexts(list).contains("老家411"));
    }

    @Test
    public void friendsNotYetInTheGroupAreOfferedAndTheChosenAdded() throws Exception {
        JsonObject me = user("13810000421"), kin = user("13810000422"), other = user("13810000423");
        server().addFriend(me, kin);
        server().addFriend(me, other);
        JsonObject group = server().addGroup("大家庭421", me, kin);
        familyTab(me);
        // The members screen shows me and kin, so the add screen must offer only other.
        GroupNumberActivity number = memberList(group, me, kin);
        HoldGroupActivity hold = open(number, R.id.group_number_rela_add, HoldGroupActivity.class);
        ListView offered = (ListView) hold.findViewById(R.id.invite_listview);
        idle();
        assertTrue(visibleTexts(offered).contains("用户0423"));
        assertFalse(visibleTexts(offered).contains("用户0422"));
        // The only offered row, row 0, is therefore other.
        offered.getChildAt(0).findViewById(R.id.invite_cb).performClick();
        hold.findViewById(R.id.hold_group_rela_finished).performClick();
        waitFor(hold::isFinishing);
        assertTrue(members("大家庭421").contains(other.get("userId")));
        // The add screen's result is delivered by hand; receiving it makes the members screen
        // finish too.
        shadowOf(number).receiveResult(hold.getIntent(), shadowOf(hold).getResultCode(), shadowOf(hold).getResultIntent());
        assertTrue(number.isFinishing());
    }

    @Test
    public void aCheckedFriendsRowReusedForAnotherFriendShowsThatFriendsState() throws Exception {
        JsonObject me = user("13810000441");
        server().addFriend(me, user("13810000442"));
        server().addFriend(me, user("13810000443"));
        JsonObject group = server().addGroup("小家441", me);
        familyTab(me);
        HoldGroupActivity hold = open(memberList(group, me), R.id.group_number_rela_add, HoldGroupActivity.class);
        ListView offered = (ListView) hold.findViewById(R.id.invite_listview);
        // Calling getView with a null convertView builds a fresh row. The calls below pass that
        // same row back for positions 1 and 0, as a ListView does while scrolling.
        View row = offered.getAdapter().getView(0, null, offered);
        row.findViewById(R.id.invite_cb).performClick();
        // scrolling hands the first row's view to the second friend, then back
        assertFalse(((CheckBox) offered.getAdapter().getView(1, row, offered).findViewById(R.id.invite_cb)).isChecked());
        assertTrue(((CheckBox) offered.getAdapter().getView(0, row, offered).findViewById(R.id.invite_cb)).isChecked());
    }

    @Test
    public void groupNameRulesAndTheServersRefusal() throws Exception {
        JsonObject me = user("13810000431"), kin = user("13810000432");
        server().addFriend(me, kin);
        JsonObject group = server().addGroup("别人的群431", kin);
        MainActivity main = familyTab(me);
        CreateGroupActivity create = open(open(main, R.id.new_family_group, MyGroupActivity.class),
                R.id.new_family_group, CreateGroupActivity.class);
        // An empty name is refused with a toast at once, before any server call.
        create.findViewById(R.id.creat_group_rela_finish).performClick();
        assertEquals("群名称不能为空", toast());
        // This name is eleven characters, one over the limit given in the toast.
        type(create, R.id.edit_group, "一二三四五六七八九十一");
        create.findViewById(R.id.creat_group_rela_finish).performClick();
        assertEquals("群名称不能超过10个字", toast());
        // adding to a group one is not in
        HoldGroupActivity hold = open(memberList(group, kin), R.id.group_number_rela_add, HoldGroupActivity.class);
        // The group belongs to kin alone, so finishing as me is refused by the server. The add
        // screen stays open even though nothing was checked.
        hold.findViewById(R.id.hold_group_rela_finished).performClick();
        waitFor(() -> "你不在该群组中".equals(toast()));
        assertFalse(hold.isFinishing());
    }
}
