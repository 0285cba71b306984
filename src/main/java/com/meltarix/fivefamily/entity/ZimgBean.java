/*
 * Serializable reply pairing a boolean ret with a ZimgInfoBean in info.
 */
package com.meltarix.fivefamily.entity;

import java.io.Serializable;

public class ZimgBean implements Serializable {

    public boolean ret;
    public ZimgInfoBean info;

}
