package com.meltarix.fivefamily.entity;

import java.io.Serializable;

/**
 * This is distinct from com.meltarix.greendao.Group; the imports decide which one is used.
 */
public class Group implements Serializable{
    public String groupId ;
    public String  chat_group_id;
    public String  name;
    public String  avatar;
    /**
     * This is an Integer, so it can be null, unlike the int in GroupBean.
     */
    public Integer  user_numbers;

}
