/*
 * Holder for one group row, with boxed fields so any column may be null. Unlike Album, Alone and
 * Friend, it does not implement Serializable, so it cannot go through Java serialization the way
 * they can.
 */
package com.meltarix.greendao;

/**
 * One chat group of the user. GROUP is an SQL keyword, so the table name is always quoted.
 */
public class Group {

    /**
     * Local primary key, kept apart from the groupId and chat_group_id strings.
     */
    private Long id;
    private String groupId;
    private String userId;
    private String chat_group_id;
    private String name;
    private String md5Url;

    public Group() {
    }

    /**
     * Parameter order is id, groupId, userId, chat_group_id, name, md5Url, and callers must pass
     * values in exactly this order.
     */
    public Group(Long id, String groupId, String userId, String chat_group_id, String name, String md5Url) {
        this.id = id;
        this.groupId = groupId;
        this.userId = userId;
        this.chat_group_id = chat_group_id;
        this.name = name;
        this.md5Url = md5Url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChat_group_id() {
        return chat_group_id;
    }

    public void setChat_group_id(String chat_group_id) {
        this.chat_group_id = chat_group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5Url() {
        return md5Url;
    }

    public void setMd5Url(String md5Url) {
        this.md5Url = md5Url;
    }

}
