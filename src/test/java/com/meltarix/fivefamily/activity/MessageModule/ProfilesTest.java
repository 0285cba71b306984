/*
 * Checks the contact invite screen, a stranger's profile, and one's own profile with its more
 * page. Each screen is built directly with Robolectric after a TestApp login. Results are read
 * from the test server's tables (the sms table for invites) or from toasts. The profile screens
 * fill in their fields asynchronously from the server, so those fields are waited for.
 */
package com.meltarix.fivefamily.activity.MessageModule;

import static com.meltarix.fivefamily.TestApp.server;
import static com.meltarix.fivefamily.TestApp.text;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.MyFamilyModule.VerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Inviting a phone contact by SMS, a stranger's profile and adding them, one's own profile and its more page. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    /** The invite screen as the phone contacts open it for a number with no account. */
    private static ContactsFriendApply invite(String name, String phone) {
        // name and phone are the extras the invite screen reads for the contact, and the screen is
        // built and set up in one step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsFriendApply.class)
                .putExtra("name", name).putExtra("phone", phone);
        return Robolectric.buildActivity(ContactsFriendApply.class, intent).setup().get();
    }

    @Test
    public void contactWithNoAccountIsInvitedBySms() throws Exception {
        TestApp.login("13940000010", "a123456");
        ContactsFriendApply invite = invite("老王", "13940000019");
        // The first line names the contact, taken from the name extra.
        assertEquals("老王还未注册吾家健康，", text(invite, R.id.text_two));
        TestApp.type(invite, R.id.edit_name, "小李");
        invite.findViewById(R.id.apply).performClick();
        waitFor(invite::isFinishing);
        // The SMS goes to the contact's number and names the sender by the name typed, not by the
        // contact's name.
        assertEquals("小李邀请你注册吾家健康", server().first("sms", "mobile", "13940000019").get("text").getAsString());
    }

    @Test
    public void inviteRefusesAnEmptyNameAndANumberThatHasAnAccount() throws Exception {
        TestApp.login("13940000020", "a123456");
        // The phone is the logged-in user's own number, so an account already exists for it.
        ContactsFriendApply invite = invite("老张", "13940000020");
        invite.findViewById(R.id.apply).performClick();
        // The empty-name check happens on the screen itself, so its toast is there at once without
        // waiting.
        assertEquals("请输入你的名字", ShadowToast.getTextOfLatestToast());

        TestApp.type(invite, R.id.edit_name, "小李");
        invite.findViewById(R.id.apply).performClick();
        // The account check comes back from the server, so its toast is waited for. The screen
        // stays open and no SMS row is written.
        waitFor(() -> "13940000020已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(invite.isFinishing());
        assertNull(server().first("sms", "mobile", "13940000020"));
    }

    @Test
    public void strangerProfileShowsTheirNickAndAddingOpensTheRequest() throws Exception {
        JsonObject stranger = server().addUser("13940000031", "a123456", "路人甲");
        TestApp.login("13940000030", "a123456");
        String chat = stranger.get("chat_account").getAsString();
        SingleChatDetailActivity profile = Robolectric.buildActivity(SingleChatDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleChatDetailActivity.class).putExtra("chat", chat)).setup().get();
        // The account line comes straight from the chat extra and is set before the server
        // answers; the nick needs the wait below.
        assertEquals("账号：" + chat, text(profile, R.id.sign_phone));
        waitFor(() -> "昵称：路人甲".equals(text(profile, R.id.sign_text)));

        profile.findViewById(R.id.add_friend).performClick();
        Intent request = TestApp.nextStarted(profile);
        assertEquals(VerifyActivity.class.getName(), request.getComponent().getClassName());
        // The request carries the stranger's server userId, not the chat account, together with a
        // source of 15.
        assertEquals(stranger.get("userId").getAsString(), request.getStringExtra("friendId"));
        assertEquals(15, request.getIntExtra("source", 0));
        // The profile closes when the request opens.
        assertTrue(profile.isFinishing());

        // A profile for an unknown chat account produces a not-found toast.
        Robolectric.buildActivity(SingleChatDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleChatDetailActivity.class).putExtra("chat", "nobody")).setup();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownProfileOfflineOpensNeitherMoreNorHealth() throws Exception {
        TestApp.login("13940000041", "a123456");
        // With no active network, the profile warns during setup, and the clicks below start
        // nothing.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        UserDatilesActivity profile = Robolectric.buildActivity(UserDatilesActivity.class).setup().get();
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.more).performClick();
        profile.findViewById(R.id.health_layout).performClick();
        // Neither the more button nor the health row started an activity.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void ownProfileShowsTheServersDataAndItsMorePage() throws Exception {
        JsonObject me = server().addUser("13940000040", "a123456", "我自己");
        // These fields are set on the server's user record before login, so the profile loads
        // them.
        me.addProperty("birthday", "1990-01-01");
        me.addProperty("address", "广东 深圳");
        me.addProperty("sign_info", "天天开心");
        TestApp.login("13940000040", "a123456");
        UserDatilesActivity profile = Robolectric.buildActivity(UserDatilesActivity.class).setup().get();
        // The nick arrives with the profile request, so the other fields are read only after it
        // has appeared.
        waitFor(() -> "我自己".equals(text(profile, R.id.usermake)));
        assertEquals("账号:13940000040", text(profile, R.id.username));
        assertEquals("1990-01-01", text(profile, R.id.birthday));

        profile.findViewById(R.id.more).performClick();
        UserDetailsMoreActivity more = TestApp.next(profile, UserDetailsMoreActivity.class);
        // The more page shows the address and the signature from the same server record.
        assertEquals("广东 深圳", text(more, R.id.area));
        assertEquals("天天开心", text(more, R.id.sign));
    }
}
