/*
 * Holds one blood pressure reading from the server, its low and high values and end time.
 */
package com.meltarix.fivefamily.entity;

/**
 * One blood pressure reading from the server.
 */
public class blood {

    private int low;
    private int high;
    private String endDate;

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }

    public String getEndDate() {
        return endDate;
    }
}
