package com.zhuxu.citypicker.model;

/**
 * Stand-in for the city picker's City (com.zhuxu.citypicker, a CityPicker fork that no registry
 * serves): one city of the picker's lists.
 */
public class City {
    private final String mName;
    private final String mProvince;
    private final String mCode;

    public City(String name, String province, String code) {
        this.mName = name;
        this.mProvince = province;
        this.mCode = code;
    }

    public String getName() {
        return mName;
    }
}
