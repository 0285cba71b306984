/*
 * Drives the family screens under Robolectric against the in-process test server to check friend
 * requests from both sides. Each test creates accounts with user() and seeds server rows through
 * request() or server().addFriend(). It then opens screens by clicking from the family tab and
 * asserts on views, toasts and server rows read back with row() and server().first(). The nested
 * Contacts provider is registered under the contacts authority only by the test that needs phone
 * contacts, and it reads its rows from the static people table. Answers that arrive later are
 * awaited with waitFor instead of being asserted at once.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import static com.meltarix.fivefamily.TestApp.text;
import static com.meltarix.fivefamily.TestApp.type;
import static com.meltarix.fivefamily.TestApp.visibleTexts;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static com.meltarix.fivefamily.activity.MyFamilyModule.FamilyFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.activity.MessageModule.ContactsFriendApply;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.greendao.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Friend requests and accepting them, finding people by search and by phone contacts, sending a request. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    /** The phone's contacts: display name and number of each. */
    public static class Contacts extends ContentProvider {
        /**
         * Each entry is {display name, number}. The array is static, so a test sets it before
         * registering the provider, and the empty default makes query return a cursor with no
         * rows.
         */
        static String[][] people = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Fills one row per person by position against whatever projection the caller passes, so
         * the caller must ask for exactly seven columns. MatrixCursor.addRow rejects a row whose
         * length differs from the column count. For two people the rows are {0, name0, number0,
         * name0, 0, 0, "k0"} and {1, name1, number1, name1, 1, 0, "k1"}. Selection, arguments and
         * sort order are ignored.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < people.length; i++) {
                cursor.addRow(new Object[]{i, people[i][0], people[i][1], people[i][0], i, 0, "k" + i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Builds a pending request from one account to another out of their userId, chat_account and
     * nickName, stores it in the server's friendRequest table with source 11, and returns the very
     * object stored so a test can later remove that row.
     */
    private static JsonObject request(JsonObject from, JsonObject to, String validation) {
        JsonObject request = new JsonObject();
        request.add("userId", from.get("userId"));
        request.add("friendId", to.get("userId"));
        request.add("chat_account", from.get("chat_account"));
        request.add("nick", from.get("nickName"));
        request.addProperty("validation", validation);
        request.addProperty("source", 11);
        server().table("friendRequest").add(request);
        return request;
    }

    /**
     * Reaches the search screen the way a user does: the family tab, then the new-family list,
     * then its search button.
     */
    private static ShowActivity search(JsonObject me) throws Exception {
        return open(open(familyTab(me), R.id.new_family_layout, NewFamilyActivity.class), R.id.search, ShowActivity.class);
    }

    /** Searches for a phone number and waits for the one user found. */
    private static RecyclerView find(ShowActivity search, String phone) throws Exception {
        // The awaited text is "用户" followed by the number from its eighth character on, so
        // "13810000312" waits for "用户0312". A phone string shorter than seven characters would
        // throw in substring. Because the field is retyped each time, one search screen can serve
        // several lookups.
        type(search, R.id.edittext, phone);
        ((TextView) search.findViewById(R.id.edittext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler);
        waitFor(() -> visibleTexts(found).startsWith("用户" + phone.substring(7)));
        return found;
    }

    @Test
    public void acceptingARequestMakesBothFriendsHereAndOnTheServer() throws Exception {
        // Two requests go to the same receiver so that, after one is accepted, the second proves
        // the list keeps the other row.
        JsonObject me = user("13810000301"), asker = user("13810000302"), other = user("13810000303");
        request(asker, me, "我是302");
        request(other, me, "我是303");
        MainActivity main = familyTab(me);
        NewFamilyActivity requests = open(main, R.id.new_family_layout, NewFamilyActivity.class);
        RecyclerView list = (RecyclerView) requests.findViewById(R.id.recycler);
        // The first row is expected to be the asker's, which the details screen's account line
        // confirms before anything else is checked.
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.new_family_details).performClick();
        NewFamilyDetailsActivity details = TestApp.next(requests, NewFamilyDetailsActivity.class);
        waitFor(() -> text(details, R.id.username).equals("账号:13810000302"));
        assertEquals("我是302", text(details, R.id.validation));
        // Accepting must close both the details screen and the request list. The server then has
        // the friendship in both directions, with the reverse row carrying source 21. The local
        // Friend table holds the asker with my userId, and the asker's conversation ends with a
        // text message.
        details.findViewById(R.id.btn_validation).performClick();
        waitFor(() -> details.isFinishing() && requests.isFinishing());
        assertEquals(me.get("userId"), row(asker, me).get("friendId"));
        assertEquals(21, row(me, asker).get("source").getAsInt());
        Friend stored = DaoManager.getInstance().findFriendByFriendId(asker.get("userId").getAsString());
        assertEquals(me.get("userId").getAsString(), stored.getUserId());
        assertEquals("我们成为好友", ((EMTextMessageBody) EMClient.getInstance().chatManager().getAllConversations()
                .get(asker.get("chat_account").getAsString()).getLastMessage().getBody()).getMessage());

        // the other request is still listed; accepting it on its row
        NewFamilyActivity again = open(main, R.id.new_family_layout, NewFamilyActivity.class);
        RecyclerView rest = (RecyclerView) again.findViewById(R.id.recycler);
        waitFor(() -> rest.getChildCount() == 1);
        // Accepting from the row's own button, without the details screen, closes the list the
        // same way.
        rest.getChildAt(0).findViewById(R.id.accept_tv).performClick();
        waitFor(again::isFinishing);
        assertEquals(me.get("userId"), row(other, me).get("friendId"));
    }

    @Test
    public void detailsLeftBeforeTheirAnswerTakeItWithoutAPicture() throws Exception {
        JsonObject me = user("13810000361"), asker = user("13810000362");
        // The address gives DetailsActivity a value to show once its answer arrives.
        asker.addProperty("address", "杭州");
        request(asker, me, "我是362");
        familyTab(me);
        Friend entry = new Friend();
        entry.setUserId(asker.get("userId").getAsString());
        // each screen is left at once, before the answer to its request comes
        ActivityController<NewFamilyDetailsActivity> request = Robolectric.buildActivity(NewFamilyDetailsActivity.class,
                new Intent().putExtra("list", entry)).create();
        // Both screens are built with create() only, so they never resume. The back button and
        // destroy() run before any server answer is handled.
        request.get().findViewById(R.id.new_family_details_image_back).performClick();
        request.destroy();
        ActivityController<DetailsActivity> details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("friendId", entry.getUserId())).create();
        details.get().findViewById(R.id.details_image_back).performClick();
        details.destroy();
        // The wait passes only if the answers that come after destroy are still written into the
        // destroyed screens' account and address views without failing.
        waitFor(() -> text(request.get(), R.id.username).equals("账号:13810000362")
                && text(details.get(), R.id.text_address).equals("杭州"));
    }

    @Test
    public void searchFindsAUserAndTellsWhetherAlreadyFriends() throws Exception {
        JsonObject me = user("13810000311"), stranger = user("13810000312"), kin = user("13810000313");
        // kin is a friend beforehand so the second search reaches the already-friends branch.
        server().addFriend(me, kin);
        ShowActivity search = search(me);
        find(search, "13810000312").getChildAt(0).findViewById(R.id.new_family_details).performClick();
        SearchFriendDetailsActivity details = TestApp.next(search, SearchFriendDetailsActivity.class);
        waitFor(() -> text(details, R.id.username).equals("账号:13810000312"));
        // For a stranger, the details button opens VerifyActivity carrying the stranger's userId
        // and source 11.
        details.findViewById(R.id.btn_search_detail).performClick();
        VerifyActivity verify = TestApp.next(details, VerifyActivity.class);
        assertEquals(stranger.get("userId").getAsString(), verify.getIntent().getStringExtra("friendId"));
        assertEquals(11, verify.getIntent().getIntExtra("source", 0));

        // The same search screen is reused for the friend. This time the button shows the
        // already-friends toast instead of opening a screen.
        find(search, "13810000313").getChildAt(0).findViewById(R.id.new_family_details).performClick();
        SearchFriendDetailsActivity friend = TestApp.next(search, SearchFriendDetailsActivity.class);
        friend.findViewById(R.id.btn_search_detail).performClick();
        waitFor(() -> "你们已经是好友了".equals(toast()));
    }

    @Test
    public void searchWithoutResultAsksForAKeywordOrInvitesThePhone() throws Exception {
        ShowActivity search = search(user("13810000321"));
        // With an empty field the prompt toast appears at once, so it is asserted without waiting.
        search.findViewById(R.id.search_text).performClick();
        assertEquals("请输入关键字", toast());
        type(search, R.id.edittext, "无此人");
        search.findViewById(R.id.search_text).performClick();
        // Text that matches nobody gets a toast only after the server has answered.
        waitFor(() -> "没有搜索到该关键字，请重新输入".equals(toast()));
        // An eleven-digit number that no account has opens the invite screen with that number
        // instead of a toast.
        type(search, R.id.edittext, "13899990321");
        search.findViewById(R.id.search_text).performClick();
        ContactsFriendApply invite = TestApp.next(search, ContactsFriendApply.class);
        assertEquals("13899990321", invite.getIntent().getStringExtra("phone"));
    }

    @Test
    public void phoneContactsAreMatchedWithTheServersUsers() throws Exception {
        JsonObject me = user("13810000331"), known = user("13810000332");
        // The first contact has no account and its number contains spaces; the second matches
        // known's phone.
        Contacts.people = new String[][]{{"王五", "139 0000 0333"}, {"李四", "13810000332"}};
        // Registers the provider under ContactsContract.AUTHORITY so the contact screen's queries
        // reach the people table.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ContactActivity contacts = open(open(familyTab(me), R.id.new_family_layout, NewFamilyActivity.class),
                R.id.add_phone, ContactActivity.class);
        ListView list = (ListView) contacts.findViewById(R.id.contact_list);
        waitFor(() -> list.getChildCount() == 2);
        // Rows are grouped under an initial letter, L before W, so they come out in a different
        // order from people. The spaces in "139 0000 0333" are removed, giving "13900000333".
        assertEquals("L\n李四\n13810000332\n添加\nW\n王五\n13900000333\n添加\n", visibleTexts(list));

        // Row 1 is the unregistered 王五, so tapping it opens the invite screen with his name and
        // the cleaned number.
        list.getChildAt(1).performClick();
        ContactsFriendApply invite = TestApp.next(contacts, ContactsFriendApply.class);
        assertEquals("王五还未注册吾家健康，", text(invite, R.id.text_two));
        assertEquals("13900000333", invite.getIntent().getStringExtra("phone"));

        // Row 0 is the registered contact. Its details screen hides layout_no and offers
        // add_friend, which opens VerifyActivity for known.
        list.getChildAt(0).performClick();
        DetailsActivity details = TestApp.next(contacts, DetailsActivity.class);
        waitFor(() -> text(details, R.id.acout).equals("账号:13810000332"));
        assertEquals(View.GONE, details.findViewById(R.id.layout_no).getVisibility());
        VerifyActivity verify = open(details, R.id.add_friend, VerifyActivity.class);
        assertEquals(known.get("userId").getAsString(), verify.getIntent().getStringExtra("friendId"));
    }

    @Test
    public void sentRequestCarriesRelationMessageAndPrivacyAndReachesTheOtherAccount() throws Exception {
        JsonObject me = user("13810000341"), kin = user("13810000342");
        ShowActivity search = search(me);
        // accept_tv on a search result goes straight to VerifyActivity and skips the details
        // screen.
        find(search, "13810000342").getChildAt(0).findViewById(R.id.accept_tv).performClick();
        VerifyActivity verify = TestApp.next(search, VerifyActivity.class);
        RelationActivity relation = open(verify, R.id.verif_relation, RelationActivity.class);
        ListView names = (ListView) relation.findViewById(R.id.relation_list);
        // Position 4 is the relation that the check below expects to show as 父亲.
        names.performItemClick(names.getChildAt(4), 4, 4);
        waitFor(relation::isFinishing);
        // Robolectric does not pass a finished screen's result back by itself, so the result code
        // and intent are handed to verify explicitly.
        shadowOf(verify).receiveResult(relation.getIntent(), shadowOf(relation).getResultCode(), shadowOf(relation).getResultIntent());
        assertEquals("父亲", text(verify, R.id.verify));
        type(verify, R.id.username, "爸，是我");
        verify.findViewById(R.id.verify_togg2).performClick();
        verify.findViewById(R.id.creat_group_rela_finish).performClick();
        waitFor(verify::isFinishing);
        assertEquals("已发送好友邀请", toast());
        JsonObject sent = server().first("friendRequest", "userId", me.get("userId").getAsString());
        // The expected string joins seniority, source, validation and the four privacy fields in
        // that order, so changing a default or the toggle clicked above changes one of the last
        // four values.
        assertEquals("5 11 爸，是我 1 0 1 1", sent.get("seniority").getAsString() + " " + sent.get("source") + " "
                + sent.get("validation").getAsString() + " " + sent.get("privacy") + " " + sent.get("heathPrivacy") + " "
                + sent.get("reportPrivacy") + " " + sent.get("orderPrivacy"));

        // The receiver then sees the request, labelled with the last four digits of the sender's
        // number.
        NewFamilyActivity theirs = open(familyTab(kin), R.id.new_family_layout, NewFamilyActivity.class);
        RecyclerView list = (RecyclerView) theirs.findViewById(R.id.recycler);
        waitFor(() -> visibleTexts(list).contains("用户0341"));
    }

    @Test
    public void serverRefusesAGoneRequestAndARequestToAFriend() throws Exception {
        JsonObject me = user("13810000351"), kin = user("13810000352"), gone = user("13810000353");
        // kin is a friend from the start for the second half of the test.
        server().addFriend(me, kin);
        JsonObject request = request(gone, me, "我是353");
        MainActivity main = familyTab(me);
        NewFamilyActivity requests = open(main, R.id.new_family_layout, NewFamilyActivity.class);
        RecyclerView list = (RecyclerView) requests.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() == 1);
        // The row is removed on the server after the list has shown it, so the accept refers to a
        // request the server no longer has.
        server().table("friendRequest").remove(request);
        list.getChildAt(0).findViewById(R.id.accept_tv).performClick();
        waitFor(() -> "好友申请不存在".equals(toast()));
        // A refused accept leaves the list open.
        assertFalse(requests.isFinishing());

        ShowActivity search = open(requests, R.id.search, ShowActivity.class);
        find(search, "13810000352").getChildAt(0).findViewById(R.id.accept_tv).performClick();
        VerifyActivity verify = TestApp.next(search, VerifyActivity.class);
        // A request to an existing friend is refused with a toast, and VerifyActivity stays open.
        verify.findViewById(R.id.creat_group_rela_finish).performClick();
        waitFor(() -> "你们已经是好友了".equals(toast()));
        assertFalse(verify.isFinishing());
    }
}
