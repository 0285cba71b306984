/*
 * Data holder for one activity notice: its text, its send time and an ExtMap with the picture and
 * link. SystemNotice uses the same ExtMap type.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

/**
 * One activity notice from the server; send_time is in seconds. SystemNotice shares its ExtMap.
 */
public class ActivityNotice {

    private String content;
    private long send_time;
    /**
     * May be null when the notice has no picture or link.
     */
    private ExtMap ext_map;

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

    public ExtMap getExt_map() {
        return ext_map;
    }

    public void setExt_map(ExtMap ext_map) {
        this.ext_map = ext_map;
    }

    /**
     * The notice's picture and the page it opens; either may be null.
     */
    public static class ExtMap implements Serializable {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
