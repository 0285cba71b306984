/*
 * Pairs an Android Point with title and dushu strings; it is not Serializable.
 */
package com.meltarix.fivefamily.entity;

import android.graphics.Point;

public class PointBean {
    public String title;

    public String dushu;

    public Point point;
}
