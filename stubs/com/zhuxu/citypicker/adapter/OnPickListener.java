package com.zhuxu.citypicker.adapter;

import com.zhuxu.citypicker.model.City;

/**
 * Stand-in for the city picker's OnPickListener (com.zhuxu.citypicker, not served by any
 * registry): what the user did in the picker.
 */
public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();

    void onCancel();
}
