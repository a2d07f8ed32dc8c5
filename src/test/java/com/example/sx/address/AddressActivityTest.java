/*
 * Drives `AddressActivity` against the server that `ShopServerRule` starts for each test. Every
 * test opens with the two addresses that fresh server serves. `open` builds the activity and waits
 * until the list holds an expected count. `row` lays the list out again on each call, so views
 * match the latest data, and `fillAndSave` fills in and confirms whichever dialog was shown last.
 */
package com.example.sx.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.Robolectrics;
import com.example.sx.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * The list is filled by an asynchronous request, so `open` waits on the adapter's size. An
     * unexpected count fails here by timing out.
     */
    private AddressActivity open(int type, int rows) {
        Intent intent = new Intent().putExtra("activityTitle", "地址管理").putExtra("activityType", type);
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        Robolectrics.waitUntil(() -> data(activity).size() == rows);
        return activity;
    }

    private static List<?> data(AddressActivity activity) {
        // Reads the adapter's data directly, which needs no layout.
        return ((BaseQuickAdapter<?, ?>) activity.mRecyclerView.getAdapter()).getData();
    }

    private static View row(AddressActivity activity, int position, int id) {
        return Robolectrics.row(activity.mRecyclerView, position).findViewById(id);
    }

    private static String text(AddressActivity activity, int position, int id) {
        return ((TextView) row(activity, position, id)).getText().toString();
    }

    private static void fillAndSave(String name, String phone, String des) {
        // Assumes the click just made opened the address editor, so it is the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_address_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_address_phone)).setText(phone);
        ((EditText) dialog.findViewById(R.id.et_address_des)).setText(des);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listShowsTheAddressesAndATapMakesAnotherTheDefault() {
        AddressActivity activity = open(AddressActivity.TYPE_MANAGE, 2);
        assertEquals("王小明", text(activity, 0, R.id.tv_address_item_name));
        assertEquals("杭州市西湖区文三路100号", text(activity, 0, R.id.tv_address_item_address));
        assertEquals("杭州市滨江区江南大道8号", text(activity, 1, R.id.tv_address_item_address));
        // The selected state of the selector marks the default address.
        assertTrue(row(activity, 0, R.id.tv_address_item_selector).isSelected());
        assertFalse(row(activity, 1, R.id.tv_address_item_selector).isSelected());

        row(activity, 1, R.id.tv_address_item_selector).performClick();
        // The change goes through the server, so the test waits for the row to update.
        Robolectrics.waitUntil(() -> row(activity, 1, R.id.tv_address_item_selector).isSelected());
        assertFalse(row(activity, 0, R.id.tv_address_item_selector).isSelected());

        // A second activity loads from the server again, which shows the new default was stored
        // there and not only in the view.
        AddressActivity reloaded = open(AddressActivity.TYPE_MANAGE, 2);
        assertFalse(row(reloaded, 0, R.id.tv_address_item_selector).isSelected());
        assertTrue(row(reloaded, 1, R.id.tv_address_item_selector).isSelected());
    }

    @Test
    public void aNonDefaultAddressIsDeletedAfterTheDialog() {
        AddressActivity activity = open(AddressActivity.TYPE_MANAGE, 2);
        // Deleting a non-default address first asks for confirmation in a dialog.
        row(activity, 1, R.id.tv_address_item_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robolectrics.waitUntil(() -> data(activity).size() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // `open` waiting for 1 row is the check that the deletion reached the server.
        open(AddressActivity.TYPE_MANAGE, 1);
    }

    @Test
    public void deletingTheDefaultAddressIsRefused() {
        AddressActivity activity = open(AddressActivity.TYPE_MANAGE, 2);
        Dialog before = ShadowDialog.getLatestDialog();
        row(activity, 0, R.id.tv_address_item_delete).performClick();
        assertEquals("不能删除默认地址", ShadowToast.getTextOfLatestToast());
        // The latest dialog is unchanged, so no confirmation dialog was opened for the default
        // address.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(2, data(activity).size());
    }

    @Test
    public void aNewAddressIsAddedAndAnAddressIsEdited() {
        AddressActivity activity = open(AddressActivity.TYPE_MANAGE, 2);
        // In manage mode this button opens an empty editor for a new address.
        activity.findViewById(R.id.tv_address_sure).performClick();
        fillAndSave("李四", "13900000000", "上海市黄浦区南京东路1号");
        Robolectrics.waitUntil(() -> data(activity).size() == 3);
        // The new address is appended, at position 2.
        assertEquals("李四", text(activity, 2, R.id.tv_address_item_name));
        assertEquals("上海市黄浦区南京东路1号", text(activity, 2, R.id.tv_address_item_address));

        // Runs pending main-thread work before the next click. `Robolectrics.click` documents that
        // bound clicks stay debounced until such a run.
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, 0, R.id.tv_address_item_editor).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The editor opens filled with the row's current values.
        assertEquals("王小明", ((EditText) dialog.findViewById(R.id.et_address_name)).getText().toString());
        fillAndSave("王小明", "13800000001", "杭州市西湖区文三路200号");
        // The count stays at 3, so an edit replaces the row instead of adding one.
        Robolectrics.waitUntil(() -> "杭州市西湖区文三路200号".equals(text(activity, 0, R.id.tv_address_item_address)));
        assertEquals(3, data(activity).size());
    }

    @Test
    public void selectModeHandsTheChosenAddressBack() {
        AddressActivity activity = open(AddressActivity.TYPE_SELECT, 2);
        row(activity, 1, R.id.tv_address_item_selector).performClick();
        Robolectrics.waitUntil(() -> row(activity, 1, R.id.tv_address_item_selector).isSelected());
        // In select mode the same button finishes the activity and hands back the selected
        // address.
        activity.findViewById(R.id.tv_address_sure).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(AddressActivity.RESULT_ADDRESS, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // "2" is the id of the second row, the one selected above.
        assertEquals("2", result.getStringExtra("id"));
        assertEquals("王小明", result.getStringExtra("ueseName"));
        assertEquals("13800000001", result.getStringExtra("phone"));
        assertEquals("杭州市滨江区江南大道8号", result.getStringExtra("des"));
    }
}
