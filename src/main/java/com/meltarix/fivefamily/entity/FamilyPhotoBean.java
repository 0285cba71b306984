/*
 * Serializable group of greenDAO Album rows with owner userId, nick, a date string and a long last
 * value.
 */
package com.meltarix.fivefamily.entity;

import com.meltarix.greendao.Album;

import java.io.Serializable;
import java.util.ArrayList;

public class FamilyPhotoBean implements Serializable {
   public long last;
   public String userId;
   public String nick;
   public String strDate;
   public ArrayList<Album> photos;
   public FamilyPhotoBean() {
   }
}
