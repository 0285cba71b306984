/*
 * Holds one day's step count and the user it belongs to.
 */
package com.meltarix.fivefamily.entity;

/**
 * Steps of one day (strDate "yyyy-MM-dd"), sent to and read from the server under these names.
 */
public class Step {

    private int steps;
    private String strDate;
    /**
     * Write-only; it has a setter but no getter.
     */
    private String userId;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
