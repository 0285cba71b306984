/*
 * Serializable list of greenDAO Alone rows with the owner's userId and a date string.
 */
package com.meltarix.fivefamily.entity;

import com.meltarix.greendao.Alone;

import java.io.Serializable;
import java.util.ArrayList;

public class MyPhotoBean implements Serializable {
    public String userId;
    public String strDate;
    public ArrayList<Alone> photos;

    public MyPhotoBean() {
    }
}
