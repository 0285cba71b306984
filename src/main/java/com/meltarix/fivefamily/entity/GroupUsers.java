/*
 * Serializable group member entry with profile strings and an int isFriend flag; no logic.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class GroupUsers implements Serializable {
    public String avatar;
    public String userId;
    public String nick;
    public String seniority;
    public String remark;
    public String chatAccount;
    public String md5Url;
    public int isFriend;
}
