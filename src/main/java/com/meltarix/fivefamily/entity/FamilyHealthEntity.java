/*
 * Row model for the family health list. nick and title are public and write-only through setters,
 * while the avatar URL and friend id have getters.
 */
package com.meltarix.fivefamily.entity;

/**
 * One row of the family health list: a member's name, kinship title and avatar.
 */
public class FamilyHealthEntity {

    public String nick;
    public String title;
    private String avater;
    private String friendId;

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
}
