/*
 * Tests the family health screens against the stub backend. They cover the overview of members who
 * share health data, one member's menu of histories, the paged step, sleep, blood and heart
 * histories, and the health-check reports with their download. Each test creates users and friend
 * rows through TestApp.server(), logs in, then opens screens either through the family tab's
 * header or directly with Robolectric and a friendId extra. List rows are read by binding a fresh
 * view holder for each position, so they can be checked whether or not they are on screen. Tests
 * that replace a backend route put the routes back by building a new HealthArea in a finally
 * block.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import static com.meltarix.fivefamily.TestApp.next;
import static com.meltarix.fivefamily.TestApp.visibleTexts;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.backend.HealthArea;
import com.meltarix.fivefamily.backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Family health: who shares with me, one member's menu and histories (paged), health-check reports. */
@RunWith(RobolectricTestRunner.class)
public class FamilyHealthTest {

    /**
     * Unlike FamilyFixture.user, this takes the nickname as given instead of deriving it from the
     * phone.
     */
    static JsonObject user(String phone, String nick) throws Exception {
        return TestApp.server().addUser(phone, "abc123", nick);
    }

    /** owner's row about other in the backend's friend table */
    static JsonObject friendRow(JsonObject owner, JsonObject other) throws Exception {
        // Same lookup as FamilyFixture.row: the first of owner's rows whose friendId matches, or
        // null. Tests add properties to the returned row to set privacy or seniority before the
        // app reads them.
        for (JsonObject row : TestApp.server().find("friend", "userId", owner.get("userId").getAsString())) {
            if (row.get("friendId").equals(other.get("userId"))) {
                return row;
            }
        }
        return null;
    }

    /** A health record of owner's on the backend: key, value, key, value... */
    static void record(JsonObject owner, String table, Object... pairs) throws Exception {
        JsonObject row = new JsonObject();
        row.add("userId", owner.get("userId"));
        // Steps by two through alternating keys and values; an odd count throws, because the last
        // key has no value.
        for (int i = 0; i < pairs.length; i += 2) {
            // Every value is stored as a string, so steps of 1001 reach the app as "1001".
            row.addProperty((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        TestApp.server().table(table).add(row);
    }

    static String row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of the position's view type is created and bound, so a row can be read
        // even where the RecyclerView has laid nothing out, such as position 24 of a long list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // The asserts expect the item's shown texts joined by newlines, such as a name followed by
        // a relation.
        return visibleTexts(holder.itemView).trim();
    }

    static <T extends Activity> T open(Class<T> type, JsonObject owner) {
        // Starts the history screen with only a friendId extra, the extra the menu test checks on
        // the intents the menu starts; setup() takes the activity to resumed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("friendId", owner.get("userId").getAsString());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View familyHeader(MainActivity main, int id) {
        // Switches to the family tab first and idles, so its list and adapter exist before the
        // header is built.
        main.findViewById(R.id.tab_family).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView family = (ListView) main.findViewById(R.id.family_listview);
        // Position 0 is the header, and getView with no convertView builds a fresh header view
        // whose buttons the tests click directly.
        return family.getAdapter().getView(0, null, family).findViewById(id);
    }

    /**
     * Two friends: mum's row gets a seniority and dad hides his health data from me, so the
     * overview must list mum and the user but not dad.
     */
    @Test
    public void overviewListsWhoSharesAndOpensTheirMenu() throws Exception {
        JsonObject me = user("13712000001", "我自己");
        JsonObject mum = user("13712000002", "妈妈");
        JsonObject dad = user("13712000003", "爸爸");
        TestApp.server().addFriend(me, mum);
        TestApp.server().addFriend(me, dad);
        // This seniority is what produces the relation line under mum's name in the first row
        // assert.
        friendRow(me, mum).addProperty("seniority", "6");
        // dad checks 不给对方看健康数据 on his privacy screen for me
        TestApp.login("13712000003", "abc123");
        // Starts with heathPrivacy 1 so that one togg2 click changes it; the login above makes dad
        // the user whose setting is saved.
        Robolectric.buildActivity(FriendsPrivacyRightsActivity.class, new Intent().putExtra("heathPrivacy", 1)
                .putExtra("friendId", me.get("userId").getAsString())).setup().get().findViewById(R.id.togg2).performClick();
        // Waits until the save reaches dad's row about me, because logging in as me any earlier
        // could let the overview read the old state.
        waitFor(() -> FamilyFixture.row(dad, me).has("heathPrivacy"));
        MainActivity main = TestApp.login("13712000001", "abc123");

        familyHeader(main, R.id.family_healt).performClick();
        FamilyHealthActivity overview = next(main, FamilyHealthActivity.class);
        RecyclerView list = (RecyclerView) overview.findViewById(R.id.family_health_list);
        // Two rows, mum and the user; dad's refusal keeps him out.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("妈妈\n母亲", row(list, 0));
        assertEquals("我", row(list, 1));

        // Bound by hand with view type 0, the type mum's row is expected to have, since the list
        // may not have laid out its rows yet.
        RecyclerView.ViewHolder mumRow = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(mumRow, 0);
        mumRow.itemView.performClick();
        FriendHealthInfoActivity menu = next(overview, FriendHealthInfoActivity.class);
        int[] entries = {R.id.sport, R.id.sleep, R.id.health_blood, R.id.health_heart};
        Class<?>[] screens = {StepRecordActivity.class, SleepRecordActivity.class, BloodRecordActivity.class,
                HeartsRecordActivity.class};
        // Each menu entry must start its own history screen with mum's userId as friendId.
        // getNextStartedActivity takes one intent per click, so entries and screens must stay in
        // the same order.
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(mum.get("userId").getAsString(), started.getStringExtra("friendId"));
        }
    }

    /**
     * The overview must drop the user's own id even when it comes first, and drop an id this phone
     * keeps no friend row for. The reports list must still open the right owner from each row.
     */
    @Test
    public void ownIdFirstStillListsTheOthersAndEachRowOpensItsOwner() throws Exception {
        JsonObject me = user("13712000061", "我");
        JsonObject mum = user("13712000062", "妈妈");
        JsonObject stranger = user("13712000063", "路人");
        TestApp.server().addFriend(me, mum);
        // a server that lists my own id first, and an id of which this phone keeps no friend row
        String[] ids = {me.get("userId").getAsString(), stranger.get("userId").getAsString(), mum.get("userId").getAsString()};
        List<Map<String, String>> people = new ArrayList<>();
        for (String id : ids) {
            people.add(Map.of("userId", id, "createtime", ""));
        }
        // Both health routes are replaced; the finally block's new HealthArea puts the normal
        // routes back for later tests.
        TestApp.server().userRoute("health/queryHealthUsers.html", req -> StubServer.ok(ids));
        TestApp.server().userRoute("health/queryHealthUserReports.html", req -> StubServer.ok(people));
        try {
            MainActivity main = TestApp.login("13712000061", "abc123");
            familyHeader(main, R.id.family_healt).performClick();
            RecyclerView overview = (RecyclerView) next(main, FamilyHealthActivity.class).findViewById(R.id.family_health_list);
            // Three ids come back but only two rows show, with mum at position 1.
            waitFor(() -> overview.getAdapter().getItemCount() == 2);
            assertEquals("妈妈", row(overview, 1));

            familyHeader(main, R.id.family_health).performClick();
            HealthActivity reports = next(main, HealthActivity.class);
            RecyclerView list = (RecyclerView) reports.findViewById(R.id.list_health);
            // The reports list also keeps two of the three people; clicking position 1 must open
            // mum's reports and not the id listed before her.
            waitFor(() -> list.getAdapter().getItemCount() == 2);
            RecyclerView.ViewHolder mumRow = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(1));
            list.getAdapter().bindViewHolder(mumRow, 1);
            mumRow.itemView.performClick();
            // ids[2] is mum's userId.
            assertEquals(ids[2], shadowOf(reports).getNextStartedActivity().getStringExtra("friendId"));
        } finally {
            // Runs even when an assert fails, so later tests find the server's normal health
            // routes.
            new HealthArea(TestApp.server());
        }
    }

    /**
     * There are 25 step records, one per day. The first page shows 20 plus a footer (21 items),
     * and scrolling to the footer fetches the other 5 (26). Rows run newest first, so position p
     * holds day 25 - p: position 0 is day 25 (1025 steps) and position 19 is day 6 (1006).
     */
    @Test
    public void stepHistoryPagesOnScrolling() throws Exception {
        JsonObject me = user("13712000011", "我");
        JsonObject son = user("13712000012", "儿子");
        TestApp.server().addFriend(me, son);
        for (int day = 1; day <= 25; day++) {
            // Steps are 1000 plus the day number, so each row's count names its day.
            record(son, "step", "steps", 1000 + day, "strDate", String.format("2024-03-%02d", day));
        }
        TestApp.login("13712000011", "abc123");
        StepRecordActivity steps = open(StepRecordActivity.class, son);
        RecyclerView list = (RecyclerView) steps.findViewById(R.id.health_data_list);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("1025\n20240325", row(list, 0));
        assertEquals("1006\n20240306", row(list, 19));

        // Reaching position 20, the footer, is what loads the next page.
        list.smoothScrollToPosition(20);
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        // Position 24 is day 1, the oldest record; position 25 is now the footer.
        assertEquals("1001\n20240301", row(list, 24));
    }

    /**
     * There is one record of each kind, so each list holds that record plus a footer (count 2),
     * and the blood footer shows the all-loaded text because nothing more is left.
     */
    @Test
    public void sleepBloodAndHeartHistoriesShowTheirRows() throws Exception {
        JsonObject me = user("13712000021", "我");
        JsonObject gran = user("13712000022", "奶奶");
        TestApp.server().addFriend(me, gran);
        record(gran, "sleep", "beginDate", "2024-03-14 23:10:00", "endDate", "2024-03-15 06:40:00");
        record(gran, "blood", "high", 128, "low", 82, "endDate", "2024-03-15 08:30:00");
        record(gran, "heart", "hearts", 72, "endDate", "2024-03-15 08:31:00");
        TestApp.login("13712000021", "abc123");

        RecyclerView sleep = (RecyclerView) open(SleepRecordActivity.class, gran).findViewById(R.id.health_data_list);
        RecyclerView blood = (RecyclerView) open(BloodRecordActivity.class, gran).findViewById(R.id.health_data_list);
        RecyclerView heart = (RecyclerView) open(HeartsRecordActivity.class, gran).findViewById(R.id.health_data_list);
        waitFor(() -> sleep.getAdapter().getItemCount() == 2 && blood.getAdapter().getItemCount() == 2
                && heart.getAdapter().getItemCount() == 2);
        // Sleep shows the start and end clock times, then the month and day of both ends.
        assertEquals("23:10 - 06:40\n0314-0315", row(sleep, 0));
        // Blood shows high/low and the date down to the hour; heart shows only the date.
        assertEquals("128/82\n2024年03月15日08时", row(blood, 0));
        assertEquals("72\n2024年03月15日", row(heart, 0));
        assertEquals("已经全部加载完毕", row(blood, 1));
    }

    /**
     * There are 21 records of each kind, so the first page holds days 21 down to 2 and the second
     * page holds only day 1, at position 20. Its date must be rendered exactly like a first-page
     * row, even though the stored times here have no separators.
     */
    @Test
    public void laterPagesReadTheDatesAsTheFirstPageDoes() throws Exception {
        JsonObject me = user("13712000071", "我");
        JsonObject gran = user("13712000072", "外婆");
        TestApp.server().addFriend(me, gran);
        for (int day = 1; day <= 21; day++) {
            // A compact date-and-time string; steps keep only its first 8 characters, the date
            // part.
            String time = String.format("202403%02d083000", day);
            record(gran, "step", "steps", 1000 + day, "strDate", time.substring(0, 8));
            record(gran, "blood", "high", 120, "low", 80, "endDate", time);
            record(gran, "heart", "hearts", 70, "endDate", time);
        }
        TestApp.login("13712000071", "abc123");
        List<Class<? extends Activity>> screens = List.of(StepRecordActivity.class, BloodRecordActivity.class,
                HeartsRecordActivity.class);
        String[] firstDay = {"1001\n20240301", "120/80\n2024年03月01日08时", "70\n2024年03月01日"};
        for (int i = 0; i < screens.size(); i++) {
            RecyclerView list = (RecyclerView) open(screens.get(i), gran).findViewById(R.id.health_data_list);
            waitFor(() -> list.getAdapter().getItemCount() == 21);
            list.smoothScrollToPosition(20);
            // 22 is 21 records plus the footer.
            waitFor(() -> list.getAdapter().getItemCount() == 22);
            assertEquals(firstDay[i], row(list, 20));
        }
    }

    /**
     * With no blood records the screen shows the empty toast. With heathPrivacy 0 on uncle's row
     * about me, it shows the not-shared toast and an empty list, even though a step record exists.
     */
    @Test
    public void historiesAnswerOnlyWhatIsSharedOrThere() throws Exception {
        JsonObject me = user("13712000031", "我");
        JsonObject uncle = user("13712000032", "舅舅");
        TestApp.server().addFriend(me, uncle);
        record(uncle, "step", "steps", 3000, "strDate", "2024-03-01");
        TestApp.login("13712000031", "abc123");

        open(BloodRecordActivity.class, uncle);
        waitFor(() -> "什么都没有哦".equals(ShadowToast.getTextOfLatestToast()));

        friendRow(uncle, me).addProperty("heathPrivacy", 0);
        StepRecordActivity steps = open(StepRecordActivity.class, uncle);
        waitFor(() -> "对方未向你共享健康数据".equals(ShadowToast.getTextOfLatestToast()));
        // Zero items, so not even a footer row, when the server refuses.
        assertEquals(0, ((RecyclerView) steps.findViewById(R.id.health_data_list)).getAdapter().getItemCount());
    }

    /**
     * The wife has a report and the brother sets reportPrivacy 0 on his row about me. That gives
     * two rows: the wife with her update time and the user with the no-record text, while the
     * brother is left out.
     */
    @Test
    public void reportsListPeopleThenTheirReports() throws Exception {
        JsonObject me = user("13712000041", "我");
        JsonObject wife = user("13712000042", "小丽");
        TestApp.server().addFriend(me, wife);
        JsonObject brother = user("13712000043", "哥哥");
        TestApp.server().addFriend(me, brother);
        friendRow(brother, me).addProperty("reportPrivacy", 0);
        // 3000 bytes is listed as 2KB, which is 3000 / 1024 rounded down.
        JsonObject report = HealthArea.addReport(TestApp.server(), wife, "2024年体检", new byte[3000]);
        MainActivity main = TestApp.login("13712000041", "abc123");

        familyHeader(main, R.id.family_health).performClick();
        HealthActivity people = next(main, HealthActivity.class);
        RecyclerView list = (RecyclerView) people.findViewById(R.id.list_health);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The update time must be the report's screatetime exactly as the server returned it.
        assertEquals("小丽\n更新时间：" + report.get("screatetime").getAsString(), row(list, 0));
        assertEquals("我\n无体检记录", row(list, 1));

        RecyclerView.ViewHolder wifeRow = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(wifeRow, 0);
        wifeRow.itemView.performClick();
        HealthtwoActivity reports = next(people, HealthtwoActivity.class);
        ListView pdfs = (ListView) reports.findViewById(R.id.list_healthtwo);
        waitFor(() -> pdfs.getAdapter().getCount() == 1);
        // The empty-state layout must hide once a report is listed.
        assertEquals(View.GONE, reports.findViewById(R.id.emp_layout).getVisibility());
        String text = visibleTexts(pdfs.getAdapter().getView(0, null, pdfs));
        // The title joins the owner's name and the report name. The full text is the assert
        // message, so a failure shows what was rendered.
        assertTrue(text, text.contains("小丽的2024年体检") && text.contains("2KB"));
    }

    /**
     * Covers the download with its progress and the open intent, then a report missing on the
     * server, then no network. After each failure the button must stay visible with the progress
     * bar hidden.
     */
    @Test
    public void reportDownloadsWithProgressThenOpensInAViewer() throws Exception {
        JsonObject me = user("13712000051", "我");
        JsonObject report = HealthArea.addReport(TestApp.server(), me, "复查", new byte[5000]);
        TestApp.login("13712000051", "abc123");
        HealthtwoActivity reports = Robolectric.buildActivity(HealthtwoActivity.class,
                new Intent().putExtra("friendId", me.get("userId").getAsString()).putExtra("creat", "x")).setup().get();
        ListView pdfs = (ListView) reports.findViewById(R.id.list_healthtwo);
        waitFor(() -> pdfs.getAdapter().getCount() == 1);
        // A null view is enough, since only the position picks the report.
        pdfs.performItemClick(null, 0, 0);
        HealthDownActivity down = next(reports, HealthDownActivity.class);
        assertEquals("我的复查.pdf", TestApp.text(down, R.id.health_down_name));
        // 5000 bytes shows as 4KB, which is 5000 / 1024 rounded down.
        assertEquals("下载(4KB)", TestApp.text(down, R.id.health_down));

        down.findViewById(R.id.health_down).performClick();
        // Checked straight after the click, so the bar must be shown before the download finishes.
        assertEquals(View.VISIBLE, down.progressBar.getVisibility());
        waitFor(() -> down.downloaded);
        assertEquals(100, down.progressBar.getProgress());
        assertEquals(View.GONE, down.progressBar.getVisibility());
        assertEquals("打开", TestApp.text(down, R.id.health_down));
        // The file is saved under a wujiaload directory and must hold all 5000 bytes.
        assertTrue(down.pdfFile.getPath().contains("/wujiaload/"));
        assertEquals(5000, down.pdfFile.length());

        // The second click on the same button opens the saved file instead of downloading again.
        down.findViewById(R.id.health_down).performClick();
        Intent view = shadowOf(down).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer intent carries the PDF type and the saved file's own path.
        assertEquals(down.pdfFile.getPath(), view.getData().getPath());

        // a report whose file the server no longer has: the error toast, nothing saved
        HealthDownActivity gone = Robolectric.buildActivity(HealthDownActivity.class, new Intent()
                .putExtra("report", report.get("report").getAsString().replace(".pdf", "0.pdf"))
                .putExtra("pdfname", "x").putExtra("size", 1)).setup().get();
        // The report name gets an extra 0 before .pdf, so the server has no such file.
        gone.findViewById(R.id.health_down).performClick();
        waitFor(() -> gone.getString(R.string.error_overtime).equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must leave no file behind.
        assertFalse(gone.pdfFile.exists());
        assertEquals(View.GONE, gone.progressBar.getVisibility());
        assertEquals(View.VISIBLE, gone.findViewById(R.id.health_down).getVisibility());
        // offline: told so, and the button stays for another try
        shadowOf((ConnectivityManager) gone.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The error toast is asserted with no waitFor, so the network check must act before the
        // click returns.
        gone.findViewById(R.id.health_down).performClick();
        assertEquals(gone.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, gone.progressBar.getVisibility());
        assertEquals(View.VISIBLE, gone.findViewById(R.id.health_down).getVisibility());
    }
}
