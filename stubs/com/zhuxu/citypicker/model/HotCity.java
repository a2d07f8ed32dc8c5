package com.zhuxu.citypicker.model;

/**
 * Stand-in for the city picker's HotCity (com.zhuxu.citypicker, not served by any registry): a
 * city of the hot-cities list.
 */
public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, code);
    }
}
