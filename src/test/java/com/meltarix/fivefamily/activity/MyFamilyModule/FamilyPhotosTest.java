/*
 * Tests the family photo feed, a friend's photo album and the two full-screen viewers, all reached
 * by clicks from the family tab through FamilyFixture. Photos are put on the stub backend a day
 * apart, so groups and pages come out predictably. A page holds 10 entries, so 12 photos need a
 * second page, followed by the end footer once nothing more comes. A route replaced for a test is
 * put back by building a new FamilyArea on the server in a finally block.
 */
package com.meltarix.fivefamily.activity.MyFamilyModule;

import static com.meltarix.fivefamily.TestApp.text;
import static com.meltarix.fivefamily.TestApp.visibleTexts;
import static com.meltarix.fivefamily.TestApp.waitFor;
import static com.meltarix.fivefamily.activity.MyFamilyModule.FamilyFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.meltarix.fivefamily.R;
import com.meltarix.fivefamily.TestApp;
import com.meltarix.fivefamily.backend.FamilyArea;
import com.meltarix.fivefamily.backend.StubServer;
import com.meltarix.fivefamily.dao.DaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The family's photos, a friend's photos, and the two photo viewers. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPhotosTest {

    /**
     * 12 photos one day apart make 12 single-photo groups: 10 on the first page, 2 on the second,
     * then the end footer. All 12 are also kept in the local store.
     */
    @Test
    public void familyFeedComesInPagesIsKeptLocallyAndRefreshes() throws Exception {
        JsonObject me = user("13810000101"), kin = user("13810000102");
        server().addFriend(me, kin);
        for (int i = 1; i <= 12; i++) {
            photo(kin, "f1-" + i, now() - i * DAY);
        }
        FamilyPhotoActivity feed = open(familyTab(me), R.id.family_photo, FamilyPhotoActivity.class);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.family_photo_recycler);
        waitFor(() -> feed.groupedPhotos.size() == 10);
        // Idles so the groups are bound to rows before their texts are read.
        idle();
        assertTrue(visibleTexts(list).contains("用户0102\n发布了1张图片"));
        scrollToEnd(list);
        waitFor(() -> feed.groupedPhotos.size() == 12);
        scrollToEnd(list);
        waitFor(() -> visibleTexts(list).contains("已经全部加载完毕"));
        assertEquals(12, DaoManager.getInstance().findAlbumsOrderByCreateTime().size());

        // pull to refresh: a new photo comes in, a deleted one goes
        photo(kin, "f1-new", now() + 3600);
        // The new photo is stamped an hour ahead so it leads group 0, and f1-1 gets a deleteTime
        // that the refresh must apply by dropping it from the local store.
        server().first("photo", "imgId", "f1-1").addProperty("deleteTime", now() + 3600);
        feed.refreshListener.onRefresh();
        waitFor(() -> "f1-new".equals(feed.groupedPhotos.get(0).get(0).getImgId()));
        assertEquals(null, DaoManager.getInstance().findAlbumByImgId("f1-1"));
    }

    /**
     * When the server answers with no list at all, the empty view shows. After a refresh brings
     * real data, a second page answered with no list must end paging with the footer rather than
     * fail.
     */
    @Test
    public void familyFeedAnsweredWithoutAListShowsNothingOrNothingMore() throws Exception {
        JsonObject me = user("13810000141"), kin = user("13810000142");
        server().addFriend(me, kin);
        // a server that leaves the list out when it has no (more) photos
        StubServer.Route noList = req -> StubServer.ok(null);
        server().userRoute("friend/queryFamilyOldPhotosByUser.html", noList);
        try {
            FamilyPhotoActivity feed = open(familyTab(me), R.id.family_photo, FamilyPhotoActivity.class);
            RecyclerView list = (RecyclerView) feed.findViewById(R.id.family_photo_recycler);
            waitFor(() -> feed.findViewById(R.id.emp_layout).getVisibility() == View.VISIBLE);

            // Restores the normal photo routes before seeding, so the refresh receives the 10
            // photos.
            new FamilyArea(server());
            for (int i = 1; i <= 10; i++) {
                photo(kin, "f5-" + i, now() - i * DAY);
            }
            feed.refreshListener.onRefresh();
            waitFor(() -> feed.groupedPhotos.size() == 10);
            // Only the next page is answered without a list.
            server().userRoute("friend/queryFamilyOldPhotosByUser.html", noList);
            scrollToEnd(list);
            waitFor(() -> visibleTexts(list).contains("已经全部加载完毕"));
        } finally {
            new FamilyArea(server());
        }
    }

    /**
     * A friend's album pages the same way: 10 photos, then 12, then the footer.
     */
    @Test
    public void friendsPhotosComeInPages() throws Exception {
        JsonObject me = user("13810000111"), kin = user("13810000112");
        server().addFriend(me, kin);
        for (int i = 1; i <= 12; i++) {
            photo(kin, "f2-" + i, now() - i * DAY);
        }
        FriendPhotoActivity album = open(profile(familyTab(me), 1), R.id.photo_layout, FriendPhotoActivity.class);
        RecyclerView list = (RecyclerView) album.findViewById(R.id.recycler);
        waitFor(() -> album.photoLists.size() == 10);
        scrollToEnd(list);
        waitFor(() -> album.photoLists.size() == 12);
        scrollToEnd(list);
        waitFor(() -> visibleTexts(list).contains("已经全部加载完毕"));
    }

    /**
     * Three photos one second apart on one day form a single group. Tapping the second cell opens
     * the pager at 2/3.
     */
    @Test
    public void bigPhotoPagerShowsWhereItIsAndClosesOnATap() throws Exception {
        JsonObject me = user("13810000121");
        long time = now() - DAY;
        for (int i = 1; i <= 3; i++) {
            photo(me, "f3-" + i, time - i);
        }
        FamilyPhotoActivity feed = open(familyTab(me), R.id.family_photo, FamilyPhotoActivity.class);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.family_photo_recycler);
        waitFor(() -> feed.groupedPhotos.size() == 1);
        idle();
        ViewGroup grid = (ViewGroup) list.getChildAt(0).findViewById(R.id.family_imagelayout);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(1).performClick();
        SeeBigPhotoActivity pager = TestApp.next(feed, SeeBigPhotoActivity.class);
        assertEquals("2/3", text(pager, R.id.see_indicator));
        // The indicator counts from 1, so item index 2 shows 3/3.
        pager.viewPager.setCurrentItem(2);
        assertEquals("3/3", text(pager, R.id.see_indicator));
        // One quick tap on the pager finishes the viewer.
        tap(pager.viewPager::dispatchTouchEvent);
        assertTrue(pager.isFinishing());
    }

    @Test
    public void avatarShowsLargeAndClosesOnATap() throws Exception {
        JsonObject me = user("13810000131"), kin = user("13810000132");
        // kin's md5Url is the avatar address the profile must pass on as the url extra.
        kin.addProperty("md5Url", server().url() + "/img/face132");
        server().addFriend(me, kin);
        SingleBigPhotoActivity avatar = open(profile(familyTab(me), 1), R.id.friend_avatar, SingleBigPhotoActivity.class);
        assertEquals(server().url() + "/img/face132", avatar.getIntent().getStringExtra("url"));
        tap(avatar::dispatchTouchEvent);
        assertTrue(avatar.isFinishing());
    }
}
