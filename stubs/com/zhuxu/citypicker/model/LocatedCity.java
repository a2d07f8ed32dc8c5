package com.zhuxu.citypicker.model;

/**
 * Stand-in for the city picker's LocatedCity (com.zhuxu.citypicker, not served by any registry):
 * the city of the last location fix; its name is null while there is none.
 */
public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, code);
    }
}
