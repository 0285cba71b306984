/*
 * Pairs one health value with its time, both kept as strings.
 */
package com.meltarix.fivefamily.entity;

/**
 * One shown health record: its value and its time.
 */
public class Health {

    private String setData;
    private String setTime;

    public String getSetData() {
        return setData;
    }

    public void setSetData(String setData) {
        this.setData = setData;
    }

    public String getSetTime() {
        return setTime;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }
}
