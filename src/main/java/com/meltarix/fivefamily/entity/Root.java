/*
 * Holds an ActivityNotice and a SystemNotice. The fields are public and are also reachable through
 * getters and setters that store and return them without checks.
 */
package com.meltarix.fivefamily.entity;

public class Root {

    public ActivityNotice activityNotice;
    public SystemNotice systemNotice;
    public void setActivityNotice(ActivityNotice activityNotice) {
        this.activityNotice = activityNotice;
    }
    public ActivityNotice getActivityNotice() {
        return activityNotice;
    }

    public void setSystemNotice(SystemNotice systemNotice) {
        this.systemNotice = systemNotice;
    }
    public SystemNotice getSystemNotice() {
        return systemNotice;
    }

}
