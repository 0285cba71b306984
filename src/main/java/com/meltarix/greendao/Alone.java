/*
 * Serializable holder for one photo row of the ALONE table, mapped by AloneDao. Every field is
 * boxed so it can hold NULL, and id is filled in from the row id after an insert.
 */
package com.meltarix.greendao;

import java.io.Serializable;

/**
 * One photo of the user's own album; create_time is in seconds.
 */
public class Alone implements Serializable {

    private Long id;
    private String imgId;
    private String md5Url;
    private String strDate;
    /**
     * Its snake_case name carries through to the getter, the setter and the Create_time property
     * in AloneDao, while the column is CREATE_TIME.
     */
    private Long create_time;

    public Alone() {
    }

    /**
     * Argument order follows columns 0 to 4 as AloneDao.readEntity passes them.
     */
    public Alone(Long id, String imgId, String md5Url, String strDate, Long create_time) {
        this.id = id;
        this.imgId = imgId;
        this.md5Url = md5Url;
        this.strDate = strDate;
        this.create_time = create_time;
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

    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

}
