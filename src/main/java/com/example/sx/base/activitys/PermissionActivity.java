/*
 * Gates the photo choice behind three runtime permissions. If all of them are already granted, the
 * choice dialog opens at once; otherwise it opens from onRequestPermissionsResult once the user
 * grants them. Both choices start an activity for a result, which reaches the subclass's
 * onActivityResult under code 12 or 13.
 */
package com.example.sx.base.activitys;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.io.File;

/**
 * 需要相机和存储权限的页面：requestCameraPermission 取得权限后让用户选择拍照（请求码 12，
 * 照片路径先存在 "cameraFile" 下）或从相册选择（请求码 13），结果在子类的 onActivityResult 里处理
 */
public abstract class PermissionActivity extends ToolbarActivity {

    private static final int REQUEST_CAMERA_PERMISSION = 11;
    protected static final int REQUEST_TAKE_PHOTO = 12;
    protected static final int REQUEST_PICK_PHOTO = 13;
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public void requestCameraPermission() {
        for (String permission : CAMERA_PERMISSIONS) {
            // One missing permission is enough to request all three together, in a single system
            // prompt.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSION);
                return;
            }
        }
        showPhotoDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to the superclass call above.
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        for (int result : grantResults) {
            // Any denied permission stops the flow with a toast, and the dialog is not shown.
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showText(this, "请允许使用相机和存储权限");
                return;
            }
        }
        showPhotoDialog();
    }

    private void showPhotoDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the first entry, taking a photo; any other index opens the
                        // gallery.
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickPhoto();
                        }
                    }
                })
                .show();
    }

    private void takePhoto() {
        // A timestamped name gives each capture its own file in the app's external files
        // directory.
        final File file = new File(getExternalFilesDir(null), "head_" + System.currentTimeMillis() + ".jpg");
        // The path is stored outside the activity so the subclass can still find the file when the
        // camera returns, even if the activity was recreated in the meantime.
        SharedPreferenceUtils.setCustomAppProfile("cameraFile", file.getPath());
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        final Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void pickPhoto() {
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }
}
