/*
 * Holds one city's name and its county list, the middle level of the province–city–county tree
 * formed with ProvinceModel and CountyModel.
 */
package com.meltarix.fivefamily.model;

import java.util.List;

/**
 * 城市的JSON实体类
 *
 */
public class CityModel {
    public String cityName;
    /**
     * Package-private, so code outside this package reaches it only through the getter and setter;
     * it stays null until setCountyList is called.
     */
    List<CountyModel> countyList;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<CountyModel> getCountyList() {
        return countyList;
    }

    public void setCountyList(List<CountyModel> countyDTOList) {
        this.countyList = countyDTOList;
    }

    @Override
    public String toString() {
        return "CityModel [city=" + cityName + ", county_list=" + countyList + "]";
    }
}
