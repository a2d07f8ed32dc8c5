/*
 * Wraps an AMap location client for a single high-accuracy fix with address lookup. create sets
 * the API key and builds the client. initLocation stores the listener and starts locating, and
 * onLocationChanged filters the results before forwarding them. onDestroy stops and releases the
 * client and is meant to be called when the owner goes away.
 */
package com.example.sx.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.sx.config.IPerfectConfig;

/**
 * 高德定位：定位一次，只把带地址的定位结果交给 ILocationResultListener
 */
public class LocationHandler implements AMapLocationListener {

    private final AMapLocationClient mLocationClient;
    private ILocationResultListener mListener = null;

    public interface ILocationResultListener {
        void onLocationResult(AMapLocation aMapLocation);
    }

    private LocationHandler(Context context) {
        AMapLocationClient.setApiKey(IPerfectConfig.getMapKey());
        // The application context keeps the client from holding on to the calling activity.
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
    }

    public static LocationHandler create(Context context) {
        return new LocationHandler(context);
    }

    public void initLocation(ILocationResultListener listener) {
        mListener = listener;
        final AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for one fix only. Calling initLocation again starts a new fix with the new
        // listener.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // 定位失败或没有地址时不回调，地址栏保持原样
        if (mListener != null && aMapLocation != null
                && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS
                && !TextUtils.isEmpty(aMapLocation.getAddress())) {
            mListener.onLocationResult(aMapLocation);
        }
    }

    public void onDestroy() {
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }
}
