/*
 * Seeds the stub server with dated photos for a new user, opens the album through the Me tab, and
 * checks the activity's groupedPhotos, its list and the local store against the server. The static
 * helpers noon, photo, user and openAlbum are also used by PhotoSelectorActivityTest. Each test
 * has its own phone number, so one test's server rows never belong to another test's user. Loading
 * is asynchronous, so every check waits through TestApp.waitFor before it asserts.
 */
package com.meltarix.fivefamily.activity.MeModule;

import static com.meltarix.fivefamily.TestApp.visibleTexts;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.activity.LoginAndRegistarModule.LoginActivity;
import com.meltarix.fivefamily.backend.StubServer;
import com.meltarix.fivefamily.dao.DaoManager;
import com.meltarix.greendao.Alone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** My album (Me tab → 我的光影): photos by day, more on scrolling, pull for new ones; the viewer deletes one. */
@RunWith(RobolectricTestRunner.class)
public class MyPhotoActivityTest {

    /**
     * Uses midday in the default zone, so a photo's createTime always falls inside the day named
     * by its strDate, whatever the zone.
     */
    static long noon(LocalDate day) {
        return day.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** A photo of the user on the server, of the given day, taken at the given second. */
    static String photo(JsonObject user, LocalDate day, long time) throws Exception {
        StubServer server = TestApp.server();
        JsonObject photo = new JsonObject();
        photo.add("userId", user.get("userId"));
        // Each photo gets a fresh id from nextId, and md5Url is built from that id, so no two rows
        // share a URL.
        photo.addProperty("imgId", server.nextId());
        photo.addProperty("md5Url", "http://img.example:4869/" + photo.get("imgId").getAsString());
        photo.addProperty("strDate", day.toString());
        photo.addProperty("createTime", time);
        server.table("photo").add(photo);
        return photo.get("imgId").getAsString();
    }

    static JsonObject user(String phone) throws Exception {
        // The display name is a fixed prefix plus the phone from its eighth character on, so the
        // phone must have at least eight characters or substring throws.
        return TestApp.server().addUser(phone, Screens.PASSWORD, "相册" + phone.substring(7));
    }

    static MyPhotoActivity openAlbum(String phone) throws Exception {
        return Screens.fromMeTab(phone, R.id.my_phone_layout, MyPhotoActivity.class);
    }

    private static void scrollToEnd(MyPhotoActivity album) throws InterruptedException {
        RecyclerView list = (RecyclerView) album.findViewById(R.id.myrecycler);
        // The test relies on reaching the last adapter position to make the album ask for more.
        // Waiting for the idle state keeps the next check from running mid-scroll.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        TestApp.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    private static List<String> ids(List<Alone> photos) {
        List<String> ids = new ArrayList<>();
        for (Alone photo : photos) {
            ids.add(photo.getImgId());
        }
        return ids;
    }

    @Test
    public void albumShowsDaysLoadsMoreOnScrollAndPullFetchesOnlyNew() throws Exception {
        JsonObject me = user("13813000001");
        // Adds one photo on each of twelve consecutive days, so there are twelve groups. The first
        // page shows ten of them with the newest day on top, and the two oldest arrive only after
        // scrolling.
        for (int day = 1; day <= 12; day++) {
            photo(me, LocalDate.of(2024, 3, day), noon(LocalDate.of(2024, 3, day)));
        }
        MyPhotoActivity album = openAlbum("13813000001");
        View list = album.findViewById(R.id.myrecycler);
        // Waiting for both the group count and the newest day's header keeps the data and the
        // drawn list in step.
        waitFor(() -> album.groupedPhotos.size() == 10 && visibleTexts(list).contains("2024年03月12"));
        assertEquals(View.GONE, album.findViewById(R.id.emp_layout).getVisibility());

        scrollToEnd(album);
        waitFor(() -> album.groupedPhotos.size() == 12);
        // A second scroll brings up the footer that says all is loaded, because no older photos
        // remain.
        scrollToEnd(album);
        waitFor(() -> visibleTexts(list).contains("已经全部加载完毕"));

        // A photo dated today and stamped one minute ahead, so it is newer than anything fetched
        // so far and a pull must put it first.
        String fresh = photo(me, LocalDate.now(), System.currentTimeMillis() / 1000 + 60);
        album.refreshListener.onRefresh();
        waitFor(() -> album.groupedPhotos.get(0).get(0).getImgId().equals(fresh));
        // After the pull the album is back to one page of ten groups, but the store still holds
        // all thirteen photos. A refresh resets the paging without dropping stored rows.
        assertEquals(10, album.groupedPhotos.size());
        assertEquals(13, DaoManager.getInstance().findAlonesOrderByCreateTime().size());
    }

    @Test
    public void emptyAlbumShowsItsEmptyViewAndAnExpiredSessionLogsOut() throws Exception {
        JsonObject me = user("13813000002");
        MyPhotoActivity album = openAlbum("13813000002");
        waitFor(() -> album.findViewById(R.id.emp_layout).getVisibility() == View.VISIBLE);
        // With no photos at all, the empty view shows this text.
        assertEquals("暂无照片", TestApp.text(album, R.id.photo_text));

        // A new accessToken on the server makes the token the app holds invalid. The next refresh
        // is then answered as an expired session, and the app has to move to LoginActivity.
        me.addProperty("accessToken", StubServer.newToken());
        album.refreshListener.onRefresh();
        TestApp.next(album, LoginActivity.class);
    }

    @Test
    public void viewerDeletesTheTappedPhotoFromServerStoreAndAlbum() throws Exception {
        // 本地广播的单例不随 Robolectric 每个测试重置：清掉前面测试里的相册界面留下的接收者
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // Nulling the static instance makes the next getInstance build a new manager, so the
        // viewer's delete broadcast reaches only this test's album.
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        JsonObject me = user("13813000003");
        LocalDate day = LocalDate.of(2024, 4, 2);
        // Three photos on one day, a second apart, so the group orders them newest first: first,
        // tapped, last. One more on the day before makes a second group.
        String first = photo(me, day, noon(day) + 2);
        String tapped = photo(me, day, noon(day) + 1);
        String last = photo(me, day, noon(day));
        photo(me, day.minusDays(1), noon(day.minusDays(1)));
        MyPhotoActivity album = openAlbum("13813000003");
        RecyclerView list = (RecyclerView) album.findViewById(R.id.myrecycler);
        waitFor(() -> album.groupedPhotos.size() == 2 && list.findViewHolderForAdapterPosition(0) != null);

        ViewGroup rows = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.my_photo_imagelayout);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        BigPhotoActivity viewer = Screens.started(album, BigPhotoActivity.class);
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());

        viewer.findViewById(R.id.delete_layout).performClick();
        Screens.confirmDialog();
        // After the confirm, the server row keeps its place and gets a deleteTime. The store drops
        // the photo, and the album's first group shrinks to the other two in their order, while
        // the viewer now counts two photos.
        waitFor(() -> album.groupedPhotos.get(0).size() == 2);
        assertEquals(List.of(first, last), ids(album.groupedPhotos.get(0)));
        assertFalse(ids(DaoManager.getInstance().findAlonesOrderByCreateTime()).contains(tapped));
        assertTrue(TestApp.server().first("photo", "imgId", tapped).has("deleteTime"));
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
    }
}
