/*
 * Serializable per-user photo summary: userId, md5Url, avatar and an int photoCount.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class NewPhotoBean implements Serializable {
    public String userId;
    public String md5Url;
    public String avatar;
    public int photoCount;
    public NewPhotoBean() {
    }
}
