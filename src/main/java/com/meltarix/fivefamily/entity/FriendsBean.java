/*
 * Serializable profile holder with public fields only, covering contact details, location codes,
 * privacy flags and an array of photo strings.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class FriendsBean implements Serializable {

    public String userId;
    public String userPhone;
    public String signInfo;
    public String nick;
    public String seniority;
    public int source;
    /**
     * All four privacy fields are ints here, while BlackListBean stores privacy as a String.
     */
    public int privacy;
    public int reportPrivacy;
    public int heathPrivacy;
    public int orderPrivacy;
    public String address;
    public String birthday;
    public String avatar;
    public String remark;
    public String md5Url;
    public int city;
    public int province;
    public int area;
    public int noseek;
    public String fbirthday;
    public int stauts;
    public String[] userPhotos;


}
