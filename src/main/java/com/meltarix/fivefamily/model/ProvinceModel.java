/*
 * Root of the province–city–county tree: a province name plus its CityModel list, and toString
 * nests each city's and county's toString into one string.
 */
package com.meltarix.fivefamily.model;

import java.util.List;

/**
 * 省份的JSON实体类
 */
public class ProvinceModel {
    public String provinceName;
    /**
     * Package-private and null until setCityList runs, so toString then prints city_list=null.
     */
    List<CityModel> cityList;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String province) {
        this.provinceName = province;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityDTOList) {
        this.cityList = cityDTOList;
    }

    @Override
    public String toString() {
        return "ProvinceModel [province=" + provinceName + ", city_list=" + cityList
                + "]";
    }
}
