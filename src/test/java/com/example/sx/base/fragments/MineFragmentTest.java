/*
 * Drives the "mine" tab of MainActivity2 under Robolectric. It opens the tab and waits for the
 * profile to load, then checks three things: the contact button asks for the call permission and
 * dials the service number once it is granted, a toast appears when no app can dial, and the
 * settings entry opens SettingActivity. The shadow activity records permission requests and
 * started activities instead of acting on them, so the test reads them back in the order they
 * happened.
 */
package com.example.sx.base.fragments;

import static com.example.sx.Robolectrics.click;
import static com.example.sx.Robolectrics.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.example.sx.MainActivity2;
import com.example.sx.R;
import com.example.sx.ShopServerRule;
import com.example.sx.base.activitys.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void contactAsksForTheCallPermissionAndThenCallsThePhone() {
        // setup() takes the activity through create, start and resume, so the tab bar exists and
        // can be clicked.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        View root = main.getSupportFragmentManager().findFragmentByTag("3").getView();
        TextView id = root.findViewById(R.id.tv_id);
        TextView address = root.findViewById(R.id.tv_address);
        // Until the profile reply arrives, the ID text is empty and the address shows the "编辑地址"
        // placeholder. Waiting for both keeps the assertions off the defaults.
        waitUntil(() -> id.length() > 0 && !"编辑地址".contentEquals(address.getText()));
        assertEquals("ID:1", id.getText().toString());

        // 客服电话到了以后，点联系客服先申请拨号权限（由 Fragment 申请，结果回到它自己）
        ShadowActivity shadow = shadowOf(main);
        // The click is repeated on each round of the wait, and the wait ends only once the shadow
        // has recorded a permission request.
        waitUntil(() -> {
            root.findViewById(R.id.tv_lianxi).performClick();
            return shadow.getLastRequestedPermission() != null;
        });
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // The permission is granted in the shadow application before the result is delivered, so
        // any check made while handling the result sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // getNextStartedActivity removes the intent from the shadow's queue, so the settings check
        // further down reads the next launch rather than this call.
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
        // 没有能拨号的应用时只提示一次
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        root.findViewById(R.id.tv_lianxi).performClick();
        assertEquals("拨号失败", ShadowToast.getTextOfLatestToast());

        click(root.findViewById(R.id.tv_shezhi));
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
