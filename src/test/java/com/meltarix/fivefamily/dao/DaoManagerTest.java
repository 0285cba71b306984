/*
 * Exercises DaoManager against the database that DaoSessionHolder.initDatabase opens, storing and
 * reading users, friends, groups, albums and health data in a single test. Every section shares
 * one DaoManager instance and one database. Each section's expected counts therefore depend on
 * what earlier sections inserted or deleted.
 */
package com.meltarix.fivefamily.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.meltarix.greendao.Album;
import com.meltarix.greendao.Friend;
import com.meltarix.greendao.Group;
import com.meltarix.greendao.HealthData;
import com.meltarix.greendao.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Stores and finds through DaoManager on the app's SQLite database, as the screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    @Test
    public void storesAndFindsEveryTable() {
        // The database is opened before any DaoManager call, so every finder below reads from this
        // application's database.
        DaoSessionHolder.initDatabase(RuntimeEnvironment.getApplication());
        DaoManager dao = DaoManager.getInstance();

        // Empty tables: the finders answer null, except the group list, which is empty.
        assertNull(dao.findUserByUserId("u1"));
        assertNull(dao.findFriendsByUserId("u1"));
        assertNull(dao.findAlbumsOrderByCreateTime());
        assertNull(dao.findHealthDataOrderByDate());
        assertNull(dao.findHealthDataBetweenDates("2024-01-01", "2024-01-31"));
        assertTrue(dao.findGroupsByUserId("u1").isEmpty());

        // The user as login stores it: parsed from the answer's data, then the password added.
        User user = new Gson().fromJson("{\"userId\":\"u1\",\"userName\":\"13800000000\","
                + "\"accessToken\":\"t1\",\"chat_account\":\"c1\",\"nickName\":\"Li\",\"sex\":1}", User.class);
        user.setPassword("pw");
        dao.insertUser(user);
        // Lookup by chat account reaches the same stored user that findUserByUserId returns, with
        // the JSON key chat_account mapped onto it.
        User found = dao.findUserByChatAccount("c1");
        assertEquals("13800000000", found.getUserName());
        assertEquals("t1", dao.findUserByUserId("u1").getAccessToken());
        // sex comes back boxed, hence the int cast before comparing with 1.
        assertEquals(1, (int) found.getSex());

        Friend friend = new Friend();
        friend.setUserId("u1");
        friend.setFriendId("f1");
        friend.setChat_account("c2");
        friend.setNick("Wang");
        dao.insertFriend(friend);
        friend.setRemark("Mum");
        // The same Friend object is updated after the insert, so the row changes in place rather
        // than being added, and the count below stays 1.
        dao.updateFriend(friend);
        assertEquals(1, dao.findFriendsByUserId("u1").size());
        assertEquals("Mum", dao.findFriendByChatAccount("c2").getRemark());
        // Deleting by friend id removes the row, so the finder answers null instead of returning a
        // stale record.
        dao.deleteFriendByFriendId("f1");
        assertNull(dao.findFriendByFriendId("f1"));

        // GROUP is an SQL keyword: the table must still work.
        Group group = new Group();
        group.setGroupId("g1");
        group.setUserId("u1");
        group.setChat_group_id("cg1");
        group.setName("Family");
        dao.insertGroup(group);
        assertEquals("Family", dao.findGroupByGroupId("g1").getName());
        assertEquals(1, dao.findGroupsByUserId("u1").size());
        dao.deleteGroupByChatGroupId("cg1");
        // The group is deleted by its chat group id, and the lookup by that same id then finds
        // nothing.
        assertNull(dao.findGroupByChatGroupId("cg1"));

        // Photos come newest first.
        dao.insertAlbum(new Album(null, "i1", "u1", "Li", "m1", "2024-01-01", 100L));
        dao.insertAlbum(new Album(null, "i2", "u1", "Li", "m2", "2024-01-02", 200L));
        List<Album> albums = dao.findAlbumsOrderByCreateTime();
        assertEquals("i2", albums.get(0).getImgId());
        assertEquals("m1", dao.findAlbumByImgId("i1").getMd5Url());
        dao.deleteAlbumByImgId("i1");
        // Deleting i1 leaves only i2, so the list size drops from 2 to 1.
        assertEquals(1, dao.findAlbumsOrderByCreateTime().size());

        // Health days: latest first, and a date range includes both ends.
        for (int day = 1; day <= 3; day++) {
            HealthData data = new HealthData();
            // Days 1 to 3 give 2024-01-01, 2024-01-02 and 2024-01-03 with steps 1000, 2000 and
            // 3000. The concatenation yields a valid date only for single-digit days.
            data.setDate("2024-01-0" + day);
            data.setStep(1000 * day);
            dao.insertHealthData(data);
        }
        assertEquals("2024-01-03", dao.findHealthDataOrderByDate().get(0).getDate());
        // The range 2024-01-02 to 2024-01-03 matches both end days and excludes 2024-01-01, giving
        // 2.
        assertEquals(2, dao.findHealthDataBetweenDates("2024-01-02", "2024-01-03").size());
        // Day 2 stored 1000 * 2 = 2000 steps.
        assertEquals(2000, (int) dao.findHealthDataByDate("2024-01-02").getStep());
    }
}
