/*
 * Feeds LocationHandler, created on the Robolectric test application, a run of location fixes and
 * checks which ones reach the listener passed to initLocation: of an empty address, a failure
 * code, null and one good fix, only the good fix may come through.
 */
package com.example.sx.utils;

import static org.junit.Assert.assertEquals;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHandlerTest {

    /**
     * Builds a fix with the given address and error code, the two fields the test varies.
     */
    private static AMapLocation fix(String address, int errorCode) {
        AMapLocation location = new AMapLocation("lbs");
        location.setAddress(address);
        location.setErrorCode(errorCode);
        return location;
    }

    @Test
    public void onlyAFixWithAnAddressIsHandedOn() {
        final List<AMapLocation> results = new ArrayList<>();
        LocationHandler handler = LocationHandler.create(RuntimeEnvironment.getApplication());
        handler.initLocation(results::add);
        AMapLocation good = fix("浙江省杭州市西湖区", AMapLocation.LOCATION_SUCCESS);
        // The handler must drop each of these three fixes.
        handler.onLocationChanged(fix("", AMapLocation.LOCATION_SUCCESS));
        handler.onLocationChanged(fix("浙江省杭州市西湖区", AMapLocation.ERROR_CODE_FAILURE_LOCATION));
        handler.onLocationChanged(null);
        handler.onLocationChanged(good);
        handler.onDestroy();
        assertEquals(1, results.size());
        assertEquals(good, results.get(0));
    }
}
