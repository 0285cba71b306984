/*
 * Serializable pair of an md5 string and an int size.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class ZimgInfoBean implements Serializable {

    public String md5;
    public int size;
}
