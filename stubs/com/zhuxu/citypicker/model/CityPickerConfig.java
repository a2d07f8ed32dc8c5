package com.zhuxu.citypicker.model;

/**
 * Stand-in for the city picker's CityPickerConfig (com.zhuxu.citypicker, not served by any
 * registry): which parts the picker shows and whose data it lists.
 */
public class CityPickerConfig {
    private boolean mShowHotCities = true;
    private boolean mShowLocation = true;
    private String mStrHotCities;
    private boolean mUseCustomData;
    private boolean mUseCustomHotData;

    public void setShowHotCities(boolean showHotCities) {
        this.mShowHotCities = showHotCities;
    }

    public void setShowLocation(boolean showLocation) {
        this.mShowLocation = showLocation;
    }

    /**
     * The title of the hot-cities part; empty keeps the default one.
     */
    public void setStrHotCities(String strHotCities) {
        this.mStrHotCities = strHotCities;
    }

    /**
     * Lists the custom cities (CityPicker.setCustomData) as the full list.
     */
    public void setUseCustomData(boolean useCustomData) {
        this.mUseCustomData = useCustomData;
    }

    /**
     * Lists the custom hot cities (CityPicker.setCustomHotData) instead of setHotCities'.
     */
    public void setUseCustomHotData(boolean useCustomHotData) {
        this.mUseCustomHotData = useCustomHotData;
    }

    public boolean isShowHotCities() {
        return mShowHotCities;
    }

    public boolean isShowLocation() {
        return mShowLocation;
    }

    public String getStrHotCities() {
        return mStrHotCities;
    }

    public boolean isUseCustomData() {
        return mUseCustomData;
    }

    public boolean isUseCustomHotData() {
        return mUseCustomHotData;
    }
}
