/*
 * Leaf of the province–city–county tree: it holds one county name, and its toString is what
 * CityModel prints for each county entry.
 */
package com.meltarix.fivefamily.model;

/**
 * 区县的JSON实体类
 *
 */
public class CountyModel {
    public String countyName;

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    @Override
    public String toString() {
        return "CountyModel [county=" + countyName + "]";
    }
}
