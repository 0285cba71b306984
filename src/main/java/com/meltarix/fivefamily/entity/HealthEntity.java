/*
 * Row model for HealthReportAdapter. nick, title, creattime and avater are public fields that the
 * adapter reads directly.
 */
package com.meltarix.fivefamily.entity;

/**
 * One row of the check-up list; creattime is "" when there is no record.
 */
public class HealthEntity {

    public String nick;
    public String title;
    /**
     * Must be non-null, because the adapter calls length() on it; use "" for no record.
     */
    public String creattime;
    public String avater;

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }
}
