/*
 * Drives the health screens from the Me tab against the server's "miband" table. miBand fills it
 * once with eight daily records, and tests that change it put the records back in finally blocks.
 * Steps and sleep uploaded by the sync land in the "step" and "sleep" tables, which stored reads
 * back per user. Chart values are read by reflection from the chart views' private fields through
 * field and series. List rows are read by binding a fresh view holder in row. values and lastDays
 * build the expected series.
 */
package com.meltarix.fivefamily.activity.MeModule;

import static com.meltarix.fivefamily.TestApp.next;
import static com.meltarix.fivefamily.TestApp.text;
import static com.meltarix.fivefamily.TestApp.visibleTexts;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.HomeModule.MainActivity;
import com.meltarix.fivefamily.backend.StubServer;
import com.meltarix.fivefamily.util.TimestampUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My health: the Mi band sync on the dashboard (the band holds a record for each of the last 8 days:
 * 10000 - 1000 * k steps and 7 + k % 2 hours of sleep, k days ago), the step and sleep charts and
 * histories it feeds, the data-source page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyHealthTest {

    /**
     * The date daysAgo days before today, in the format TimestampUtils uses; day(0) is today.
     */
    static String day(int daysAgo) {
        return TimestampUtils.addDays(TimestampUtils.getCurrentDate(), -daysAgo);
    }

    /** The band's records, on the Mi health service that the backend replacement answers for. */
    static List<JsonObject> miBand() throws Exception {
        List<JsonObject> band = TestApp.server().table("miband");
        // Fills only when empty, so later calls return the same record objects; bandOnly and the
        // finally blocks rely on this to restore them.
        if (band.isEmpty()) {
            // k runs from 7 down to 0, so index i holds the record of 7 - i days ago, oldest
            // first.
            for (int k = 7; k >= 0; k--) {
                // wake is 07:00 on that day; the parsed value is divided by 1000 before use.
                long wake = TimestampUtils.parseCompactTimestamp(day(k).replace("-", "") + "070000") / 1000;
                JsonObject record = new JsonObject();
                record.addProperty("date", day(k));
                record.addProperty("step", 10000 - 1000 * k);
                // Sleep ends at wake and begins 7 or 8 hours earlier: k = 0 gives 00:00 to 07:00
                // today, k = 1 gives 23:00 the day before to 07:00.
                record.addProperty("sleepStartTime", wake - 3600 * (7 + k % 2));
                record.addProperty("sleepEndTime", wake);
                band.add(record);
            }
        }
        return band;
    }

    static MyHealthActivity dashboard(String phone) throws Exception {
        MainActivity main = TestApp.login(phone, "abc123");
        main.findViewById(R.id.tab_me).performClick();
        // Idling the main looper lets the Me tab build its views before health_info_layout is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.health_info_layout).performClick();
        return next(main, MyHealthActivity.class);
    }

    static List<JsonObject> stored(String table, JsonObject user) throws Exception {
        return TestApp.server().find(table, "userId", user.get("userId").getAsString());
    }

    static Object field(Object owner, String name) {
        try {
            // getDeclaredField does not search superclasses, so the field must be declared on the
            // object's runtime class.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The values of the last series that a chart view handed to its chart, once it has. */
    static List<Double> series(Fragment tab) throws Exception {
        Object chart = field(tab.getView(), "chart");
        // The chart view hands its data over asynchronously, so this waits until dataSource is
        // set.
        waitFor(() -> field(chart, "dataSource") != null);
        List<?> source = (List<?>) field(chart, "dataSource");
        // Takes the data of the last series in dataSource and copies it, so later chart updates do
        // not change the list being compared.
        return new ArrayList<>((List<Double>) field(source.get(source.size() - 1), "data"));
    }

    static List<Double> values(double... values) {
        List<Double> list = new ArrayList<>();
        for (double v : values) {
            list.add(v);
        }
        return list;
    }

    /** A chart's values for its last {@code days} days: 0 for the earlier days, then these. */
    static List<Double> lastDays(int days, double... values) {
        // A new double array is all zeros, so lastDays(30, eight values) gives 22 zeros followed
        // by the eight values.
        List<Double> list = values(new double[days - values.length]);
        list.addAll(values(values));
        return list;
    }

    /** Replaces the band's records by those of the given days (the ones that miBand() describes). */
    static List<JsonObject> bandOnly(int... daysAgo) throws Exception {
        // Copied first, because miBand returns the live table list that is cleared next.
        List<JsonObject> band = new ArrayList<>(miBand());
        TestApp.server().table("miband").clear();
        for (int k : daysAgo) {
            // band.get(7 - k) is the record of k days ago, given the oldest-first order miBand
            // builds.
            TestApp.server().table("miband").add(band.get(7 - k));
        }
        return band;
    }

    static String row(RecyclerView list, int position) {
        // A new holder of view type 0 is bound to the position and its visible texts are read, one
        // per line.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return visibleTexts(holder.itemView).trim();
    }

    @Test
    public void miBandSyncShowsTodayAndUploadsTheNewDays() throws Exception {
        StubServer server = TestApp.server();
        JsonObject me = server.addUser("13714000001", "abc123", "我");
        JsonObject oldSleep = new JsonObject();
        oldSleep.add("userId", me.get("userId"));
        oldSleep.addProperty("beginDate", day(6) + " 23:00:00");
        oldSleep.addProperty("endDate", day(5) + " 07:00:00");
        server.table("sleep").add(oldSleep);
        for (int k : new int[]{5, 4}) {
            JsonObject step = new JsonObject();
            step.add("userId", me.get("userId"));
            step.addProperty("steps", k == 5 ? 10000 : 5000);
            step.addProperty("strDate", day(k));
            server.table("step").add(step);
        }
        miBand();
        MyHealthActivity health = dashboard("13714000001");

        // Two step rows were seeded (5 and 4 days ago); the sync adds days 3, 2 and 1, making 5.
        waitFor(() -> server.find("step", "userId", me.get("userId").getAsString()).size() == 5);
        assertEquals("10000", text(health, R.id.step));
        // Today's record, k = 0, holds 7 hours of sleep.
        assertEquals("7H", text(health, R.id.sleeptime));
        assertEquals("75.0%", text(health, R.id.HealthScore));
        // sleeps after the server's last one (5 days ago) up to today; steps up to yesterday
        assertEquals(6, stored("sleep", me).size());
        JsonObject lastSleep = stored("sleep", me).get(5);
        assertEquals(day(0) + " 00:00:00", lastSleep.get("beginDate").getAsString());
        assertEquals(day(0) + " 07:00:00", lastSleep.get("endDate").getAsString());
        JsonObject yesterday = stored("step", me).get(4);
        assertEquals(day(1), yesterday.get("strDate").getAsString());
        // Yesterday is k = 1: 10000 - 1000 = 9000 steps.
        assertEquals(9000, yesterday.get("steps").getAsInt());
    }

    @Test
    public void stepChartsHistoryAndDataSource() throws Exception {
        TestApp.server().addUser("13714000011", "abc123", "我");
        miBand();
        MyHealthActivity health = dashboard("13714000011");
        waitFor(() -> "10000".equals(text(health, R.id.step)));
        // 入口和返回键有图，点得到
        assertTrue(health.findViewById(R.id.health_img).getWidth() > 0 && health.findViewById(R.id.my_health_image_back).getWidth() > 0);

        health.findViewById(R.id.health_img).performClick();
        SportActivity sport = next(health, SportActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The week tab covers days 6 to 0: 10000 - 1000 * k gives 4000 up to 10000.
        assertEquals(values(4000, 5000, 6000, 7000, 8000, 9000, 10000), series(sport.fragments.get(0)));
        sport.findViewById(R.id.linear_purchase_month).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The month tab has all eight records, 3000 up to 10000, after 22 zero days.
        assertEquals(lastDays(30, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000), series(sport.fragments.get(1)));

        sport.findViewById(R.id.sport_data).performClick();
        HealthDataActivity history = next(sport, HealthDataActivity.class);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.health_data_list);
        // History lists the eight records newest first, so row 7 is 7 days ago with 3000 steps.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("10000\n" + day(0), row(list, 0));
        assertEquals("3000\n" + day(7), row(list, 7));

        sport.findViewById(R.id.data_source).performClick();
        DataSourceActivity source = next(sport, DataSourceActivity.class);
        assertTrue(visibleTexts(source.getWindow().getDecorView()).contains("小米手环"));
    }

    @Test
    public void sleepChartsInThreeTabsAndHistory() throws Exception {
        TestApp.server().addUser("13714000021", "abc123", "我");
        miBand();
        MyHealthActivity health = dashboard("13714000021");
        waitFor(() -> "7H".equals(text(health, R.id.sleeptime)));

        health.findViewById(R.id.health_sleep).performClick();
        HealthSleepActivity sleep = next(health, HealthSleepActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // 7 + k % 2 for k = 6 down to 0 alternates 7 and 8, starting and ending on 7.
        assertEquals(values(7, 8, 7, 8, 7, 8, 7), series(sleep.fragments.get(0)));
        sleep.findViewById(R.id.linear_common_problem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With k = 7 added in front, the month series starts on 8.
        assertEquals(lastDays(30, 8, 7, 8, 7, 8, 7, 8, 7), series(sleep.fragments.get(1)));
        sleep.findViewById(R.id.linear_purchase_process).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View lastNight = sleep.fragments.get(2).getView();
        // Drawing on a blank Canvas makes the last-night view fill the fields read below; 7 hours
        // comes from today's record.
        lastNight.draw(new Canvas());
        assertEquals(Arrays.asList(13, 7), Arrays.asList(field(lastNight, "sleepStartSlot"), field(lastNight, "sleepHours")));

        sleep.findViewById(R.id.sleep_data).performClick();
        SleepDataActivity history = next(sleep, SleepDataActivity.class);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.sleep_data_list);
        assertEquals(8, list.getAdapter().getItemCount());
        // Row 0 is today's 00:00-07:00, row 1 yesterday's 8-hour sleep from 23:00.
        assertEquals("00:00-07:00\n" + day(0), row(list, 0));
        assertEquals("23:00-07:00\n" + day(1), row(list, 1));

        sleep.findViewById(R.id.sleep_source).performClick();
        next(sleep, DataSourceActivity.class);
    }

    @Test
    public void daysWithoutARecordShowZeroUnderTheirOwnDate() throws Exception {
        TestApp.server().addUser("13714000041", "abc123", "我");
        // Keeps only days 6, 5, 3 and 0, so days 4, 2 and 1 must appear as 0 in both step and
        // sleep charts.
        List<JsonObject> band = bandOnly(6, 5, 3, 0);
        try {
            MyHealthActivity health = dashboard("13714000041");
            waitFor(() -> "10000".equals(text(health, R.id.step)));
            health.findViewById(R.id.health_img).performClick();
            SportActivity sport = next(health, SportActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(values(4000, 5000, 0, 7000, 0, 0, 10000), series(sport.fragments.get(0)));
            sport.findViewById(R.id.linear_purchase_month).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(lastDays(30, 4000, 5000, 0, 7000, 0, 0, 10000), series(sport.fragments.get(1)));

            health.findViewById(R.id.health_sleep).performClick();
            HealthSleepActivity sleep = next(health, HealthSleepActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(values(7, 8, 0, 8, 0, 0, 7), series(sleep.fragments.get(0)));
            sleep.findViewById(R.id.linear_common_problem).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(lastDays(30, 7, 8, 0, 8, 0, 0, 7), series(sleep.fragments.get(1)));
        } finally {
            // Restores all eight records for the tests that follow.
            TestApp.server().table("miband").clear();
            TestApp.server().table("miband").addAll(band);
        }
    }

    @Test
    public void stepChartsOfDaysWithNoStepsStillHaveAScale() throws Exception {
        TestApp.server().addUser("13714000051", "abc123", "我");
        List<JsonObject> band = bandOnly(0);
        JsonObject today = TestApp.server().table("miband").get(0);
        // The record object is the shared one, so its step count is set back to 10000 in finally.
        today.addProperty("step", 0);
        try {
            MyHealthActivity health = dashboard("13714000051");
            waitFor(() -> "0".equals(text(health, R.id.step)));
            health.findViewById(R.id.health_img).performClick();
            SportActivity sport = next(health, SportActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            sport.findViewById(R.id.linear_purchase_month).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment tab : sport.fragments) {
                // Every day is 0: lastDays with no values gives 7 zeros for the week tab and 30
                // for the month tab.
                assertEquals(lastDays(tab == sport.fragments.get(0) ? 7 : 30), series(tab));
                Object axis = ((org.xclcharts.chart.LineChart) field(tab.getView(), "chart")).getDataAxis();
                // Even with all values at 0 the xclcharts data axis must keep a positive maximum
                // and step.
                assertTrue((double) field(axis, "axisMax") > 0 && (double) field(axis, "axisSteps") > 0);
            }
        } finally {
            today.addProperty("step", 10000);
            TestApp.server().table("miband").clear();
            TestApp.server().table("miband").addAll(band);
        }
    }

    @Test
    public void noBandDataShowsTheHintAndEmptyCharts() throws Exception {
        StubServer server = TestApp.server();
        List<JsonObject> band = new ArrayList<>(miBand());
        server.table("miband").clear();
        try {
            JsonObject me = server.addUser("13714000031", "abc123", "我");
            MyHealthActivity health = dashboard("13714000031");
            // An empty band table brings the hint toast, and no sleep is uploaded.
            waitFor(() -> "您还没有小米手环数据".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(0, stored("sleep", me).size());
            health.findViewById(R.id.health_img).performClick();
            SportActivity sport = next(health, SportActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            // The week chart still shows seven days, all zero.
            assertEquals(values(0, 0, 0, 0, 0, 0, 0), series(sport.fragments.get(0)));
        } finally {
            // Puts back the records copied before the table was cleared.
            server.table("miband").addAll(band);
        }
    }
}
