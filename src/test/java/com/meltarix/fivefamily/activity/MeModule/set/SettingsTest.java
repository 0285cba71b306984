/*
 * Covers the settings screen and the pages below it against the stub server, each test logging in
 * with its own number through settings(). Data the screens ask for is written straight into server
 * tables (black, version) beforehand. Results are read back from the server or from local storage.
 * toast() waits for the latest toast to match, so it is used after actions that go through the
 * server, while refusals made on the screen are asserted on the latest toast directly.
 */
package com.meltarix.fivefamily.activity.MeModule.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.LoginActivity;
import com.meltarix.fivefamily.activity.MeModule.BlackDetailActivity;
import com.meltarix.fivefamily.backend.StubServer;
import com.meltarix.fivefamily.config.PrefKeys;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.fivefamily.entity.BlackListBean;
import com.meltarix.fivefamily.im.ImPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings: log out, blacklist, about and update check, the article pages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Same password as Screens.PASSWORD; AccountTest imports this copy.
     */
    static final String PASSWORD = "abc123";

    /** Logs in and opens the settings from the Me tab. */
    static SetActivity settings(String phone) throws Exception {
        MainActivity main = TestApp.login(phone, PASSWORD);
        main.findViewById(R.id.tab_me).performClick();
        // Idling lets the tab switch finish so the settings row can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.me_set_layout).performClick();
        return TestApp.next(main, SetActivity.class);
    }

    /**
     * Polls until the latest toast equals the text; if an earlier toast already has that text, it
     * passes at once.
     */
    static void toast(String text) throws InterruptedException {
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutSignsOutEverywhereAndReturnsToLogin() throws Exception {
        SetActivity set = settings("13900160001");
        // The user id and access token are captured first because logout clears them locally.
        String userId = ImPreferences.getInstance().getString(PrefKeys.USER_ID, null);
        String token = DaoManager.getInstance().findUserByUserId(userId).getAccessToken();

        set.findViewById(R.id.outlogin).performClick();
        TestApp.next(set, LoginActivity.class);
        assertNull(ImPreferences.getInstance().getString(PrefKeys.USER_ID, null));
        assertFalse(ImPreferences.getInstance().getBoolean(PrefKeys.IM_LOGGED_IN, true));
        assertNull(DaoManager.getInstance().findUserByUserId(userId));
        // Logout changes the token on the server too, so the captured token no longer matches.
        assertFalse(token.equals(TestApp.server().userByPhone("13900160001").get("accessToken").getAsString()));
    }

    @Test
    public void blacklistShowsTheServersListAndOpensAContact() throws Exception {
        SetActivity set = settings("13900160002");
        StubServer server = TestApp.server();
        JsonObject me = server.userByPhone("13900160002");
        // The black row links my userId to the blocked user's userId and carries their nickname,
        // which is what the list shows.
        JsonObject blocked = server.addUser("13900160003", PASSWORD, "拉黑的人");
        JsonObject row = new JsonObject();
        row.add("userId", me.get("userId"));
        row.add("friendId", blocked.get("userId"));
        row.add("nick", blocked.get("nickName"));
        server.table("black").add(row);

        set.findViewById(R.id.blacklist).performClick();
        BlackListActivity list = TestApp.next(set, BlackListActivity.class);
        RecyclerView view = (RecyclerView) list.findViewById(R.id.blacklist1);
        // The list is filled from the server after the screen opens, so the test waits for exactly
        // one row.
        TestApp.waitFor(() -> view.getChildCount() == 1);
        assertEquals("拉黑的人\n", TestApp.visibleTexts(view));

        view.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(BlackDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen receives the whole BlackListBean as the serializable extra friend.
        assertEquals(blocked.get("userId").getAsString(), ((BlackListBean) intent.getSerializableExtra("friend")).friendId);
    }

    @Test
    public void aboutShowsTheVersionAndTheServersNewerOne() throws Exception {
        SetActivity set = settings("13900160004");
        set.findViewById(R.id.about).performClick();
        AboutActivity about = TestApp.next(set, AboutActivity.class);
        // The version label is local; only the update button asks the server.
        assertEquals("V1.0", TestApp.text(about, R.id.version));

        about.findViewById(R.id.update).performClick();
        // With no version row on the server, there is nothing to report.
        toast("暂无版本信息");
        // A row named 1 is reported as the current version; a row named 2 added next is reported
        // as newer.
        JsonObject current = version("1");
        about.findViewById(R.id.update).performClick();
        toast("已是最新版本");
        JsonObject newer = version("2");
        // The rows are removed in finally, so they do not stay on the server even when the last
        // check fails.
        try {
            about.findViewById(R.id.update).performClick();
            toast("发现新的版本，重新打开可更新APP");
        } finally {
            TestApp.server().table("version").remove(newer);
            TestApp.server().table("version").remove(current);
        }
    }

    /**
     * Adds a version row for the android client and returns it so the caller can remove it
     * afterwards.
     */
    private static JsonObject version(String name) throws Exception {
        JsonObject row = new JsonObject();
        row.addProperty("client", "android");
        row.addProperty("version_name", name);
        row.addProperty("download_url", "http://h5.app.example/app/fivefamily-" + name + ".apk");
        TestApp.server().table("version").add(row);
        return row;
    }

    @Test
    public void agreementPrivacyAndFeaturePagesLoadTheirArticles() throws Exception {
        SetActivity set = settings("13900160005");
        set.findViewById(R.id.about).performClick();
        AboutActivity about = TestApp.next(set, AboutActivity.class);

        about.findViewById(R.id.fuwu).performClick();
        // Each article page is a WebView; its shadow records the last URL loaded, which carries
        // the article id.
        WebView agreement = (WebView) TestApp.next(about, Service_AgreementActivity.class).findViewById(R.id.service_agreeement);
        assertEquals("http://h5.app.example/mall/introduction.html?articleid=40", shadowOf(agreement).getLastLoadedUrl());
        about.findViewById(R.id.power).performClick();
        WebView privacy = (WebView) TestApp.next(about, PrivacyActivity.class).findViewById(R.id.privacy);
        assertEquals("http://h5.app.example/mall/introduction.html?articleid=41", shadowOf(privacy).getLastLoadedUrl());
        about.findViewById(R.id.function).performClick();
        WebView function = (WebView) TestApp.next(about, FunctionActivity.class).findViewById(R.id.function);
        assertEquals("http://h5.app.example/shop/introduction.html?articleid=36", shadowOf(function).getLastLoadedUrl());
    }

    @Test
    public void feedbackGoesToTheServer() throws Exception {
        SetActivity set = settings("13900160006");
        set.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = TestApp.next(set, FeedbackActivity.class);

        // The empty suggestion and then the malformed contact are refused on the screen, so the
        // latest toast is read without waiting.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
        TestApp.type(feedback, R.id.edt_feed, "希望能导出健康报告");
        TestApp.type(feedback, R.id.feed_phone, "not-a-contact");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("请填写正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());

        // An email address is accepted as the contact, as well as a phone number.
        TestApp.type(feedback, R.id.feed_phone, "me@example.com");
        feedback.findViewById(R.id.submit).performClick();
        toast("反馈已提交");
        assertTrue(feedback.isFinishing());
        // The stored suggestion is found by the contact that was typed.
        JsonObject row = TestApp.server().first("suggestion", "contact", "me@example.com");
        assertEquals("希望能导出健康报告", row.get("content").getAsString());
    }
}
