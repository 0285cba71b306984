/*
 * Serializable group record whose users field has type T, so each caller chooses the member
 * payload type.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class GroupBean<T> implements Serializable {

    public String groupId;
    public String creator;
    public String name;
    public String chat_group_id;
    public String avatar;
    public String md5Url;
    public int user_numbers;
    public T users;


}
