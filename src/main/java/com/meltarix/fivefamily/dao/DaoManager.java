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

import de.a.a.d.g;

import java.util.List;

/**
 * Single access point for the greenDAO tables. Every DAO is read from DaoSessionHolder once, when
 * the instance is first built.
 */
public class DaoManager {

    private static DaoManager instance;

private FriendDao friendDao;
private UserDao userDao;
private GroupDao groupDao;
private AlbumDao albumDao;
private AloneDao aloneDao;
private HealthDataDao healthDataDao;
private KefuBeanDao kefuBeanDao;

/**
 * The first call fixes the DAOs for the life of the process, so DaoSessionHolder.initDatabase must
 * have run before it.
 */
public static DaoManager getInstance(){
    if (instance == null){
        instance = new DaoManager();
    }
    return  instance;
    }
    private DaoManager(){
        // If the session is missing, the exception is only printed and the DAO fields stay null.
        // Insert and update methods then do nothing, while find and delete methods throw
        // NullPointerException.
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
        g<Friend> queryBuilder = friendDao.queryBuilder();
        queryBuilder.a(FriendDao.Properties.UserId.a(userId));
        // Returns null, not an empty list, when no friend matches, so callers must check for null.
        return queryBuilder.c().size()>0?queryBuilder.c():null;
    }

    public void deleteAllFriends() {
        friendDao.deleteAll();
    }

    public Friend findFriendByChatAccount(String chatAccount) {
        g<Friend> queryBuilder = friendDao.queryBuilder();
        queryBuilder.a(FriendDao.Properties.Chat_account.a(chatAccount));
        // If several rows share the chat account, only the first is returned; returns null when
        // there is none.
        return queryBuilder.c().size()>0?queryBuilder.c().get(0):null;
    }

    public void deleteFriendByFriendId(String friendId) {
        friendDao.queryBuilder().a(FriendDao.Properties.FriendId.a(friendId)).b().b();
    }

    public Friend findFriendByFriendId(String friendId) {
        g<Friend> queryBuilder = friendDao.queryBuilder();
        queryBuilder.a(FriendDao.Properties.FriendId.a(friendId));
        return queryBuilder.c().size()>0?queryBuilder.c().get(0):null;
    }

    public void deleteFriendByChatAccount(String chatAccount) {
        friendDao.queryBuilder().a(FriendDao.Properties.Chat_account.a(chatAccount)).b().b();
    }

    /**
     * The argument is cast to Friend, so any other type throws ClassCastException. A null argument
     * is ignored.
     */
    public <T> void insertFriend(T object){
        if(friendDao!=null&&object!=null)
        friendDao.insert((Friend) object);
    }

    /**
     * Silently does nothing when either the DAO or the friend is null.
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

    /**
     * The argument is cast to User, so any other type throws ClassCastException.
     */
    public <T> void insertUser(T object){
        if(userDao!=null&&object!=null)
        userDao.insert((User) object);
    }
    public User findUserByUserId(String userId){
        g<User> queryBuilder = userDao.queryBuilder();
        queryBuilder.a(UserDao.Properties.UserId.a(userId));
        return queryBuilder.c().size()>0?queryBuilder.c().get(0):null;
    }

    public User findUserByChatAccount(String chatAccount) {
        g<User> queryBuilder = userDao.queryBuilder();
        queryBuilder.a(UserDao.Properties.Chat_account.a(chatAccount));
        return queryBuilder.c().size()>0?queryBuilder.c().get(0):null;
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

    public <T> void insertGroup(T object) {
        if(groupDao!=null&&object!=null)
            groupDao.insert((Group) object);
    }

    public Group findGroupByChatGroupId(String chatGroupId) {
        g<Group> queryBuilder = groupDao.queryBuilder();
        queryBuilder.a(GroupDao.Properties.Chat_group_id.a(chatGroupId));
        return queryBuilder.c().size()>0?queryBuilder.c().get(0):null;
    }

    public Group findGroupByGroupId(String groupId) {
        g<Group> queryBuilder = groupDao.queryBuilder();
        queryBuilder.a(GroupDao.Properties.GroupId.a(groupId));
        return queryBuilder.c().size()>0?queryBuilder.c().get(0):null;
    }

    public List<Group> findGroupsByUserId(String userId) {
        g<Group> queryBuilder = groupDao.queryBuilder();
        queryBuilder.a(GroupDao.Properties.UserId.a(userId));
        // Unlike the other list finders, the result is returned as it is and never mapped to null.
        return queryBuilder.c();
    }

    public void deleteGroupByChatGroupId(String chatGroupId) {
        groupDao.queryBuilder().a(GroupDao.Properties.Chat_group_id.a(chatGroupId)).b().b();;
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
     * Although it sits among the album methods, this works on the Alone table through aloneDao.
     */
    public void deleteAloneByImgId(String imgId) {
        aloneDao.queryBuilder().a(AloneDao.Properties.ImgId.a(imgId)).b().b();
    }

    public <T> void insertAlbum(T object) {
        if(albumDao!=null&&object!=null)
            albumDao.insert((Album) object);
    }

    public List<Album> findAlbumsOrderByCreateTime() {
        g<Album> queryBuilder = albumDao.queryBuilder();
        queryBuilder.a(AlbumDao.Properties.CreateTime);
        // Returns null, not an empty list, when the table has no rows.
        return queryBuilder.c().size()>0?queryBuilder.c():null;
    }

    public Album findAlbumByImgId(String imgId) {
        g<Album> queryBuilder = albumDao.queryBuilder();
        queryBuilder.a(AlbumDao.Properties.ImgId.a(imgId));
        return queryBuilder.c().size()>0?queryBuilder.c().get(0):null;
    }


    public void deleteAlbumByImgId(String imgId) {
        albumDao.queryBuilder().a(AlbumDao.Properties.ImgId.a(imgId)).b().b();;
    }

    public void deleteAllAlones() {
        aloneDao.deleteAll();
    }

    public <T> void insertAlone(T object) {
        if(aloneDao!=null&&object!=null)
            aloneDao.insert((Alone) object);
    }

    public List<Alone> findAlonesOrderByCreateTime() {
        g<Alone> queryBuilder = aloneDao.queryBuilder();
        queryBuilder.a(AloneDao.Properties.Create_time);
        return queryBuilder.c().size()>0?queryBuilder.c():null;
    }
//健康数据表
    public <T> void insertHealthData(T object) {
        if(healthDataDao!=null&&object!=null)
            healthDataDao.insert((HealthData) object);
    }

    public List<HealthData> findHealthDataOrderByDate() {
        g<HealthData> queryBuilder = healthDataDao.queryBuilder();
        queryBuilder.a(HealthDataDao.Properties.Date);
        return queryBuilder.c().size()>0?queryBuilder.c():null;
    }

    public List<HealthData> findHealthDataBetweenDates(String start, String end) {
        g<HealthData> queryBuilder = healthDataDao.queryBuilder();
        queryBuilder.a(HealthDataDao.Properties.Date.a(start,end));
        // Returns null rather than an empty list when no row matches.
        return queryBuilder.c().size()>0?queryBuilder.c():null;
    }

    public HealthData findHealthDataByDate(String date) {
        g<HealthData> queryBuilder = healthDataDao.queryBuilder();
        queryBuilder.a(HealthDataDao.Properties.Date.a(date));
        // Returns only the first row for that date, or null when there is none.
        return queryBuilder.c().size()>0?queryBuilder.c().get(0):null;
    }

    public <T> void insertKefuBean(T object) {
        if(kefuBeanDao!=null&&object!=null)
            kefuBeanDao.insert((KefuBean) object);
    }

    public KefuBean findKefuBeanByChatAccount(String chatAccount) {
        g<KefuBean> queryBuilder = kefuBeanDao.queryBuilder();
        queryBuilder.a(KefuBeanDao.Properties.Chat_account.a(chatAccount));
        return queryBuilder.c().size()>0?queryBuilder.c().get(0):null;
    }
}
