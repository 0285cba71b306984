/*
 * Read-only record of a user id and creation time, with no setters.
 */
package com.meltarix.fivefamily.entity;

/**
 * One check-up record from the server: whose it is and when it was made.
 */
public class HealthBean {

    private String userId;
    private String createtime;

    public String getUserId() {
        return userId;
    }

    public String getCreatetime() {
        return createtime;
    }
}
