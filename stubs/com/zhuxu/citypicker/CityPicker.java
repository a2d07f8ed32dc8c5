package com.zhuxu.citypicker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zhuxu.citypicker.adapter.OnPickListener;
import com.zhuxu.citypicker.model.City;
import com.zhuxu.citypicker.model.CityPickerConfig;
import com.zhuxu.citypicker.model.HotCity;
import com.zhuxu.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the city picker (com.zhuxu.citypicker, a CityPicker 2.x fork that no registry
 * serves): a plain dialog listing the located city, the hot cities and the custom cities, as the
 * config says. It holds no built-in city database, so without custom data the full list is empty.
 * Picking a city reports it with onPick(its index in its own list, city); the located entry
 * reports the located city, or asks for a location with onLocate while there is none; the
 * cancel button and the back key call onCancel.
 */
public class CityPicker {
    private final FragmentActivity mActivity;
    private LocatedCity mLocatedCity;
    private List<HotCity> mHotCities;
    private CityPickerConfig mConfig = new CityPickerConfig();
    private List<City> mCustomData;
    private List<HotCity> mCustomHotData;
    private OnPickListener mOnPickListener;

    private CityPicker(FragmentActivity activity) {
        this.mActivity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    /**
     * Does nothing, as does setAnimationStyle: the callers leave animation off, so the dialog keeps
     * its theme's window animations.
     */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        this.mLocatedCity = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        this.mHotCities = data;
        return this;
    }

    public CityPicker setConfig(CityPickerConfig config) {
        this.mConfig = config;
        return this;
    }

    public CityPicker setCustomData(ArrayList<City> data) {
        this.mCustomData = data;
        return this;
    }

    public CityPicker setCustomHotData(ArrayList<HotCity> data) {
        this.mCustomHotData = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.mOnPickListener = listener;
        return this;
    }

    public void show() {
        // 每一行：标题行的 city 为 null 且不可点
        final List<String> labels = new ArrayList<>();
        final List<City> cities = new ArrayList<>();
        final List<Integer> positions = new ArrayList<>();
        if (mConfig.isShowLocation()) {
            addRow(labels, cities, positions, "当前定位", null, -1);
            boolean located = mLocatedCity != null && mLocatedCity.getName() != null;
            addRow(labels, cities, positions, located ? mLocatedCity.getName() : "点击定位",
                    located ? mLocatedCity : new LocatedCity(null, null, null), 0);
        }
        if (mConfig.isShowHotCities()) {
            List<HotCity> hot = mConfig.isUseCustomHotData() ? mCustomHotData : mHotCities;
            String title = mConfig.getStrHotCities();
            addSection(labels, cities, positions, TextUtils.isEmpty(title) ? "热门城市" : title, hot);
        }
        if (mConfig.isUseCustomData()) {
            addSection(labels, cities, positions, "全部城市", mCustomData);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_list_item_1, labels) {
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return cities.get(position) != null;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(null, isEnabled(position) ? Typeface.NORMAL : Typeface.BOLD);
                return view;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle("选择城市")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        City city = cities.get(which);
                        if (mOnPickListener == null || city == null) {
                            return;
                        }
                        if (city.getName() == null) {
                            mOnPickListener.onLocate();
                        } else {
                            mOnPickListener.onPick(positions.get(which), city);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnPickListener != null) {
                            mOnPickListener.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mOnPickListener != null) {
                            mOnPickListener.onCancel();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private static void addSection(List<String> labels, List<City> cities, List<Integer> positions,
                                   String title, List<? extends City> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        addRow(labels, cities, positions, title, null, -1);
        for (int i = 0; i < data.size(); i++) {
            addRow(labels, cities, positions, data.get(i).getName(), data.get(i), i);
        }
    }

    private static void addRow(List<String> labels, List<City> cities, List<Integer> positions,
                               String label, City city, int position) {
        labels.add(label);
        cities.add(city);
        positions.add(position);
    }
}
