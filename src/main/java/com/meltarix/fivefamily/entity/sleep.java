/*
 * Holds one sleep span, begin and end times plus the owner's user id; the id can be set for
 * sending but has no getter here.
 */
package com.meltarix.fivefamily.entity;

/**
 * One night's sleep, "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd HH:mm:ss", sent to and read from the
 * server under these names.
 */
public class sleep {

    private String beginDate;
    private String endDate;
    private String userId;

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
