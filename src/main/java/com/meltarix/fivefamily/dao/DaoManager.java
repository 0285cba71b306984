/*
 * Lazily built singleton that wraps the greenDAO DAOs of the current DaoSession and offers
 * per-table insert, update, find and delete helpers. The private constructor takes every DAO from
 * DaoSessionHolder.getDaoSession(), so DaoSessionHolder.initDatabase must run first; initDatabase
 * also sets instance to null, so the next getInstance binds to the new session. Finders build a
 * QueryBuilder with one condition or ordering and call list(); single-row finders return the first
 * match or null. Most list finders return null instead of an empty list. Deletes by key run a
 * DeleteQuery that leaves already loaded entities in the session cache.
 */
package com.meltarix.fivefamily.dao;

import com.meltarix.greendao.Album;
import com.meltarix.greendao.AlbumDao;
import com.meltarix.greendao.Alone;
import com.meltarix.greendao.AloneDao;
import com.meltarix.greendao.Friend;
import com.meltarix.greendao.FriendDao;
import com.meltarix.greendao.Group;
import com.meltarix.greendao.GroupDao;
import com.meltarix.greendao.HealthData;
import com.meltarix.greendao.HealthDataDao;
import com.meltarix.greendao.KefuBean;
import com.meltarix.greendao.KefuBeanDao;
import com.meltarix.greendao.User;
import com.meltarix.greendao.UserDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DaoManager {

    /**
     * Package-private so DaoSessionHolder.initDatabase can reset it to null after opening a new
     * session.
     */
    static DaoManager instance;

/**
 * Set once in the constructor; if it throws, they stay null. Insert and update helpers skip a null
 * DAO, but finders and deletes dereference it directly and would throw NullPointerException.
 */
private FriendDao friendDao;
private UserDao userDao;
private GroupDao groupDao;
private AlbumDao albumDao;
private AloneDao aloneDao;
private HealthDataDao healthDataDao;
private KefuBeanDao kefuBeanDao;

/**
 * The first call fixes the DAOs until DaoSessionHolder.initDatabase runs again, so initDatabase must
 * have run before it.
 */
public static DaoManager getInstance(){
    // A new DaoManager is built only on the first call or after initDatabase has cleared instance.
    if (instance == null){
        instance = new DaoManager();
    }
    return  instance;
    }
    /**
     * Every DAO comes from the same session; any exception, such as a null session before
     * initDatabase, is printed and swallowed, leaving a DaoManager with null DAOs.
     */
    private DaoManager(){
        try {
            friendDao = DaoSessionHolder.getDaoSession().getFriendDao();
            userDao = DaoSessionHolder.getDaoSession().getUserDao();
            groupDao = DaoSessionHolder.getDaoSession().getGroupDao();
            albumDao = DaoSessionHolder.getDaoSession().getAlbumDao();
            aloneDao = DaoSessionHolder.getDaoSession().getAloneDao();
            healthDataDao = DaoSessionHolder.getDaoSession().getHealthDataDao();
            kefuBeanDao = DaoSessionHolder.getDaoSession().getKefuBeanDao();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //朋友表
    public List<Friend> findFriendsByUserId(String userId) {
        QueryBuilder<Friend> queryBuilder = friendDao.queryBuilder();
        queryBuilder.where(FriendDao.Properties.UserId.eq(userId));
        // list() runs the query, and it runs again when rows exist. With no friend for userId the
        // result is null, not an empty list, so callers must check for null.
        return queryBuilder.list().size()>0?queryBuilder.list():null;
    }

    public void deleteAllFriends() {
        friendDao.deleteAll();
    }

    public Friend findFriendByChatAccount(String chatAccount) {
        QueryBuilder<Friend> queryBuilder = friendDao.queryBuilder();
        queryBuilder.where(FriendDao.Properties.Chat_account.eq(chatAccount));
        // No ordering is set, so if several friends share the chat account, which one comes first
        // depends on the database's row order.
        return queryBuilder.list().size()>0?queryBuilder.list().get(0):null;
    }

    public void deleteFriendByFriendId(String friendId) {
        // Removes every friend row with this friendId; Friend objects already loaded in this
        // session are not detached and can still be returned from the cache.
        friendDao.queryBuilder().where(FriendDao.Properties.FriendId.eq(friendId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public Friend findFriendByFriendId(String friendId) {
        QueryBuilder<Friend> queryBuilder = friendDao.queryBuilder();
        queryBuilder.where(FriendDao.Properties.FriendId.eq(friendId));
        return queryBuilder.list().size()>0?queryBuilder.list().get(0):null;
    }

    public void deleteFriendByChatAccount(String chatAccount) {
        friendDao.queryBuilder().where(FriendDao.Properties.Chat_account.eq(chatAccount)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * T is only cast to Friend, so passing another type throws ClassCastException; a null object
     * or null DAO is ignored without error.
     */
    public <T> void insertFriend(T object){
        if(friendDao!=null&&object!=null)
        friendDao.insert((Friend) object);
    }

    /**
     * update matches the row by the entity's key; a null DAO or null friend makes this a no-op.
     */
    public void updateFriend(Friend friend) {
        if (friendDao!=null)
        if (friend!=null)
        friendDao.update(friend);
    }
//用户表
    public void deleteAllUsers() {
        userDao.deleteAll();
    }

    public <T> void insertUser(T object){
        if(userDao!=null&&object!=null)
        userDao.insert((User) object);
    }
    /**
     * Returns the first user row with this userId, or null when none exists.
     */
    public User findUserByUserId(String userId){
        QueryBuilder<User> queryBuilder = userDao.queryBuilder();
        queryBuilder.where(UserDao.Properties.UserId.eq(userId));
        return queryBuilder.list().size()>0?queryBuilder.list().get(0):null;
    }

    public User findUserByChatAccount(String chatAccount) {
        QueryBuilder<User> queryBuilder = userDao.queryBuilder();
        queryBuilder.where(UserDao.Properties.Chat_account.eq(chatAccount));
        return queryBuilder.list().size()>0?queryBuilder.list().get(0):null;
    }
    public void updateUser(User user) {
        if (userDao!=null)
        if (user!=null)
            userDao.update(user);
    }
//群表
    public void deleteAllGroups() {
        groupDao.deleteAll();
    }

    /**
     * Same pattern as insertFriend: the object is cast to Group, and nulls are silently skipped.
     */
    public <T> void insertGroup(T object) {
        if(groupDao!=null&&object!=null)
            groupDao.insert((Group) object);
    }

    public Group findGroupByChatGroupId(String chatGroupId) {
        QueryBuilder<Group> queryBuilder = groupDao.queryBuilder();
        queryBuilder.where(GroupDao.Properties.Chat_group_id.eq(chatGroupId));
        return queryBuilder.list().size()>0?queryBuilder.list().get(0):null;
    }

    public Group findGroupByGroupId(String groupId) {
        QueryBuilder<Group> queryBuilder = groupDao.queryBuilder();
        queryBuilder.where(GroupDao.Properties.GroupId.eq(groupId));
        return queryBuilder.list().size()>0?queryBuilder.list().get(0):null;
    }

    public List<Group> findGroupsByUserId(String userId) {
        QueryBuilder<Group> queryBuilder = groupDao.queryBuilder();
        queryBuilder.where(GroupDao.Properties.UserId.eq(userId));
        // Unlike the other list finders, this returns the list as is, so no match gives an empty
        // list instead of null.
        return queryBuilder.list();
    }

    public void deleteGroupByChatGroupId(String chatGroupId) {
        // Deletes all group rows with this chat group id, keeping loaded Group entities cached.
        groupDao.queryBuilder().where(GroupDao.Properties.Chat_group_id.eq(chatGroupId)).buildDelete().executeDeleteWithoutDetachingEntities();;
    }

    public void updateGroup(Group group) {
        if(groupDao!=null)
            if (group!=null)
            groupDao.update(group);
    }
// 相册表
    public void deleteAllAlbums() {
        albumDao.deleteAll();
    }

    /**
     * Although it sits among the album methods, this deletes from the Alone table, matching on its
     * ImgId column.
     */
    public void deleteAloneByImgId(String imgId) {
        aloneDao.queryBuilder().where(AloneDao.Properties.ImgId.eq(imgId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public <T> void insertAlbum(T object) {
        if(albumDao!=null&&object!=null)
            albumDao.insert((Album) object);
    }

    public List<Album> findAlbumsOrderByCreateTime() {
        QueryBuilder<Album> queryBuilder = albumDao.queryBuilder();
        // Newest first: orderDesc sorts by CreateTime in descending order, and an empty table
        // yields null.
        queryBuilder.orderDesc(AlbumDao.Properties.CreateTime);
        return queryBuilder.list().size()>0?queryBuilder.list():null;
    }

    public Album findAlbumByImgId(String imgId) {
        QueryBuilder<Album> queryBuilder = albumDao.queryBuilder();
        queryBuilder.where(AlbumDao.Properties.ImgId.eq(imgId));
        return queryBuilder.list().size()>0?queryBuilder.list().get(0):null;
    }


    public void deleteAlbumByImgId(String imgId) {
        // Removes every album row with this imgId; any Album entities already loaded stay in the
        // session cache.
        albumDao.queryBuilder().where(AlbumDao.Properties.ImgId.eq(imgId)).buildDelete().executeDeleteWithoutDetachingEntities();;
    }

    public void deleteAllAlones() {
        aloneDao.deleteAll();
    }

    public <T> void insertAlone(T object) {
        if(aloneDao!=null&&object!=null)
            aloneDao.insert((Alone) object);
    }

    public List<Alone> findAlonesOrderByCreateTime() {
        QueryBuilder<Alone> queryBuilder = aloneDao.queryBuilder();
        // Alone rows sort on Create_time in descending order; an empty table returns null.
        queryBuilder.orderDesc(AloneDao.Properties.Create_time);
        return queryBuilder.list().size()>0?queryBuilder.list():null;
    }
//健康数据表
    public <T> void insertHealthData(T object) {
        if(healthDataDao!=null&&object!=null)
            healthDataDao.insert((HealthData) object);
    }

    public List<HealthData> findHealthDataOrderByDate() {
        QueryBuilder<HealthData> queryBuilder = healthDataDao.queryBuilder();
        // Sorted by Date in descending order, so the latest entry comes first; no rows gives null.
        queryBuilder.orderDesc(HealthDataDao.Properties.Date);
        return queryBuilder.list().size()>0?queryBuilder.list():null;
    }

    public List<HealthData> findHealthDataBetweenDates(String start, String end) {
        QueryBuilder<HealthData> queryBuilder = healthDataDao.queryBuilder();
        // SQL BETWEEN includes both bounds, so rows equal to start or end are returned; if start
        // is greater than end, nothing matches and null is returned.
        queryBuilder.where(HealthDataDao.Properties.Date.between(start,end));
        return queryBuilder.list().size()>0?queryBuilder.list():null;
    }

    public HealthData findHealthDataByDate(String date) {
        QueryBuilder<HealthData> queryBuilder = healthDataDao.queryBuilder();
        queryBuilder.where(HealthDataDao.Properties.Date.eq(date));
        // Returns the first row for this exact date, or null if none.
        return queryBuilder.list().size()>0?queryBuilder.list().get(0):null;
    }

    public <T> void insertKefuBean(T object) {
        // Casts to KefuBean; nulls are ignored like the other insert helpers.
        if(kefuBeanDao!=null&&object!=null)
            kefuBeanDao.insert((KefuBean) object);
    }

    public KefuBean findKefuBeanByChatAccount(String chatAccount) {
        QueryBuilder<KefuBean> queryBuilder = kefuBeanDao.queryBuilder();
        queryBuilder.where(KefuBeanDao.Properties.Chat_account.eq(chatAccount));
        return queryBuilder.list().size()>0?queryBuilder.list().get(0):null;
    }
}
