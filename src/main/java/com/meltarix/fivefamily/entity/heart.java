/*
 * Holds one heart rate reading from the server, the rate and its end time.
 */
package com.meltarix.fivefamily.entity;

/**
 * One heart rate reading from the server.
 */
public class heart {

    private int hearts;
    private String endDate;

    public int getHearts() {
        return hearts;
    }

    public String getEndDate() {
        return endDate;
    }
}
