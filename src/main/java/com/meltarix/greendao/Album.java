/*
 * Serializable holder for one album row, read and written by AlbumDao. Every field is boxed, so
 * any column may be null, and id stays null until an insert sets it from the new row id.
 */
package com.meltarix.greendao;

import java.io.Serializable;

/**
 * One photo of the family album; createTime is in seconds.
 */
public class Album implements Serializable {

    /**
     * Maps to the _id primary key. When it is left null, AlbumDao binds no value, and SQLite
     * assigns a fresh row id on insert.
     */
    private Long id;
    private String imgId;
    private String userId;
    private String nick;
    private String md5Url;
    private String strDate;
    private Long createTime;

    public Album() {
    }

    /**
     * Parameter order matches column indexes 0 to 6 in AlbumDao.readEntity, so reordering
     * parameters would silently put values into the wrong fields.
     */
    public Album(Long id, String imgId, String userId, String nick, String md5Url, String strDate, Long createTime) {
        this.id = id;
        this.imgId = imgId;
        this.userId = userId;
        this.nick = nick;
        this.md5Url = md5Url;
        this.strDate = strDate;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMd5Url() {
        return md5Url;
    }

    public void setMd5Url(String md5Url) {
        this.md5Url = md5Url;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
