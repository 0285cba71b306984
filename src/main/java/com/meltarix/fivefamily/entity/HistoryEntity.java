/*
 * Read-only message from a chat history, with its sender, text, send time, media URL and typed
 * bodies. It is serializable so it can be passed between components.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One message of a chat history from the server; stime is "yyyy-MM-dd HH:mm...".
 */
public class HistoryEntity implements Serializable {

    private String userId;
    private String nick;
    private String msgContent;
    private String stime;
    private String md5Url;
    /**
     * One entry per message body; each body's type tells what kind of content it is.
     */
    private List<BoidesEntity> bodies;

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getStime() {
        return stime;
    }

    public String getMd5Url() {
        return md5Url;
    }

    public List<BoidesEntity> getBodies() {
        return bodies;
    }
}
