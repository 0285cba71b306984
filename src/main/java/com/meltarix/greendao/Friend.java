/*
 * Serializable record of one family member row, read and written by FriendDao in the FRIEND table.
 * All fields are boxed so that any column may be NULL. userId and friendId are separate text
 * columns, distinct from the local id, which is null until an insert sets it from the SQLite row
 * id. The other fields are stored unchanged as text, apart from source, which is kept as an
 * integer column.
 */
package com.meltarix.greendao;

import java.io.Serializable;

/**
 * One family member (friend) of the logged-in user; filled by Gson from the friend list, so the field names are the JSON keys.
 */
public class Friend implements Serializable {

    /**
     * Local primary key for the _id column, which is unrelated to userId or friendId.
     */
    private Long id;
    private String userId;
    private String friendId;
    private String chat_account;
    private String nick;
    private String remark;
    private String md5Url;
    private String avatar;
    private String seniority;
    /**
     * Boxed Integer, so a missing value stays null. It is written to the INTEGER column SOURCE
     * through bindLong and read back with getInt.
     */
    private Integer source;
    private String validation;

    public Friend() {
    }

    /**
     * Parameters run in column order 0 to 10, the order in which FriendDao.readEntity passes
     * values, so changing their order would mix up fields of the same type.
     */
    public Friend(Long id, String userId, String friendId, String chat_account, String nick, String remark, String md5Url, String avatar, String seniority, Integer source, String validation) {
        this.id = id;
        this.userId = userId;
        this.friendId = friendId;
        this.chat_account = chat_account;
        this.nick = nick;
        this.remark = remark;
        this.md5Url = md5Url;
        this.avatar = avatar;
        this.seniority = seniority;
        this.source = source;
        this.validation = validation;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMd5Url() {
        return md5Url;
    }

    public void setMd5Url(String md5Url) {
        this.md5Url = md5Url;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSeniority() {
        return seniority;
    }

    public void setSeniority(String seniority) {
        this.seniority = seniority;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

}
