package com.zhuxu.citypicker.model;

/**
 * Stand-in for the city picker's City (com.zhuxu.citypicker, a CityPicker fork that no registry
 * serves): one city of the picker's lists, by its name (the province and code are not kept).
 */
public class City {
    private final String mName;

    public City(String name, String province, String code) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }
}
