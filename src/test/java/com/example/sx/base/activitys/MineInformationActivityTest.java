/*
 * Tests the profile screen against the test server: loading the nickname, and editing it through
 * MineNameActivity and saving. It also covers picking an avatar from the album, which is uploaded
 * before the save, and refusing an empty nickname on both screens. open waits for the nickname
 * field to fill, which shows the profile reply has been applied. userInfo reads the stored profile
 * straight from the server, to check what a save really wrote.
 */
package com.example.sx.base.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.example.sx.R;
import com.example.sx.Robolectrics;
import com.example.sx.ShopServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MineInformationActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Blocks until mEtName has text, since the field stays empty until the profile reply is shown.
     */
    private static MineInformationActivity open() {
        MineInformationActivity activity = Robolectric.buildActivity(MineInformationActivity.class).setup().get();
        Robolectrics.waitUntil(() -> activity.mEtName.length() > 0);
        return activity;
    }

    private static void click(Activity activity, int id) {
        Robolectrics.click(activity.findViewById(id));
    }

    /**
     * Posts directly to /api/user/info with user token "1" and returns one field of the reply's
     * data object, going around the screens.
     */
    private static String userInfo(String key) {
        String reply = Robolectrics.post("/api/user/info", "{\"userToken\":\"1\"}");
        return JSON.parseObject(reply).getJSONObject("data").getString(key);
    }

    @Test
    public void theProfileShowsTheNickname() {
        assertEquals("小明", open().mEtName.getText().toString());
    }

    @Test
    public void aNewNicknameIsSavedAndShowsAfterReload() {
        MineInformationActivity activity = open();
        click(activity, R.id.relative_name);
        // Clicking the name row starts MineNameActivity for a result. The recorded intent is used
        // to build that activity, so it gets the same extras.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        MineNameActivity name = Robolectric.buildActivity(MineNameActivity.class, started.intent).setup().get();
        name.et_name.setText("大明");
        click(name, R.id.tv_toolbar_save);
        // Robolectric does not route results between activities built separately, so the name
        // editor's result code 3 and its intent are handed to the profile screen with
        // receiveResult.
        assertEquals(3, shadowOf(name).getResultCode());
        shadowOf(activity).receiveResult(started.intent, 3, shadowOf(name).getResultIntent());
        assertEquals("大明", activity.mEtName.getText().toString());

        // Saving sends the profile and finishes with result code 1. A freshly opened profile must
        // then read the new name back from the server.
        click(activity, R.id.tv_toolbar_save);
        Robolectrics.waitUntil(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("大明", open().mEtName.getText().toString());
    }

    @Test
    public void anAvatarPickedFromTheAlbumIsUploadedAndSaved() throws Exception {
        // Camera and storage permissions are granted up front, so the avatar flow is not held up
        // by runtime permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineInformationActivity activity = open();
        click(activity, R.id.head_img);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser dialog opens the album picker, started with ACTION_PICK and
        // request code 13.
        choose.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(13, pick.requestCode);

        // A three-byte head.png in the cache dir is returned as the picked image's file URI.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Handling the pick shows an upload dialog. Save is pressed only after that dialog closes,
        // so the new avatar path goes out with the profile.
        Dialog upload = ShadowDialog.getLatestDialog();
        Robolectrics.waitUntil(() -> !upload.isShowing());
        click(activity, R.id.tv_toolbar_save);
        Robolectrics.waitUntil(activity::isFinishing);

        String headImg = userInfo("headImg");
        // The stored path must lie under /upload/head/ with a .png name and must not be
        // /upload/head/1.png, so the upload gave it a new name.
        assertTrue(headImg, headImg.startsWith("/upload/head/") && headImg.endsWith(".png"));
        assertNotEquals("/upload/head/1.png", headImg);
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        // Built without extras, the name editor starts empty, so its save is refused with a toast
        // and the screen stays open.
        MineNameActivity name = Robolectric.buildActivity(MineNameActivity.class).setup().get();
        click(name, R.id.tv_toolbar_save);
        assertEquals("请输入新昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());

        MineInformationActivity activity = open();
        // Clearing the field on the profile screen is refused as well, and the server still holds
        // the original nickname, so nothing was saved.
        activity.mEtName.setText("");
        click(activity, R.id.tv_toolbar_save);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("小明", userInfo("nickName"));
    }
}
