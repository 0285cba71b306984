/*
 * Serializable plain holder of a userId and friendId pair with contact fields: chat account,
 * phone, avatar, nick, md5Url; no logic.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class BlackListBean implements Serializable {

     public String userId;
     public String friendId;
     public int source;
     public String createtime;
     public String privacy;
     public String chat_account;
     public String userPhone;
     public String avatar;
     public String nick;
     public String md5Url;
}
