/*
 * Holds one system notice. Its extra data uses ActivityNotice.ExtMap, so both notice kinds share
 * one picture-and-link type.
 */
package com.meltarix.fivefamily.entity;

/**
 * One system notice from the server; send_time is in seconds.
 */
public class SystemNotice {

    private String content;
    private long send_time;
    /**
     * May be null when the notice has no picture or link.
     */
    private ActivityNotice.ExtMap ext_map;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public ActivityNotice.ExtMap getExt_map() {
        return ext_map;
    }

    public void setExt_map(ActivityNotice.ExtMap ext_map) {
        this.ext_map = ext_map;
    }
}
