/*
 * Lets the user view and edit their profile: on bind it posts the stored user token to the info
 * endpoint and fills the head image and nickname from the "data" object in the reply. The nickname
 * is edited in MineNameActivity and comes back through onActivityResult. A new head image is
 * picked from the gallery or taken with the camera after the permission flow in
 * PermissionActivity. It is shown locally, then uploaded, and the returned server path is written
 * to headpic. Save posts token, headpic and nickname and finishes with result code 1. The field
 * headpic is shared by loadData, uploadHeadImg and submitInfo. If save is tapped before an upload
 * succeeds, it sends whatever path loadData last stored.
 */
package com.example.sx.base.activitys;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.sx.R;
import com.example.sx.address.AddressActivity;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.file.UriUtils;
import com.example.sx.utils.manager.LogUtils;
import com.example.sx.utils.manager.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Relies on PermissionActivity for requestCameraPermission and for the REQUEST_PICK_PHOTO and
 * REQUEST_TAKE_PHOTO request codes that onActivityResult switches on.
 */
public class MineInformationActivity extends PermissionActivity {


    @BindView(R.id.iv_info_head)
    CircleImageView mIvHead;
    @BindView(R.id.head_img)
    LinearLayout head_img;
    /**
     * Holds the nickname that submitInfo sends; it is filled by loadData and by the result from
     * MineNameActivity.
     */
    @BindView(R.id.et_info_nickname)
    TextView mEtName;
    @BindView(R.id.iv_toolbar_back)
    ImageView iv_toolbar_back;
    private String mNickName;
    private String mMobile;
    private String mEmail;
    private String mBirthday;
    private String mSexType;

    private TimePickerView pvTime;
    /**
     * Local file path of the last picked or captured head image; it is empty until a photo result
     * arrives.
     */
    private String ImgHeadpath="";
    private String mImgUrl;

    @OnClick(R.id.tv_toolbar_save)
    void onClickSave() {
        submitInfo();
    }

    /**
     * Request code 3 must match the check in onActivityResult, which also needs MineNameActivity
     * to answer with result code 3.
     */
    @OnClick(R.id.relative_name)
    void onClickName(){
        Intent intent = new Intent(MineInformationActivity.this, MineNameActivity.class);
        startActivityForResult(intent,3);
    }
    /**
     * Opens the address list in manage mode and waits for no result, so nothing on this screen
     * changes when it returns.
     */
    @OnClick(R.id.rl_info_address)
    void onClickAddress(){
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("activityTitle", getString(R.string.address_manager));
        intent.putExtra("activityType", AddressActivity.TYPE_MANAGE);
        startActivity(intent);
    }
    /**
     * Only starts the permission request; the picked or captured image comes back later through
     * onActivityResult.
     */
    @OnClick(R.id.head_img)
    void onClickHead(){
        requestCameraPermission();
    }
    @Override
    public Object setLayout() {
        return R.layout.activity_mine_information;

    }

    /**
     * The back arrow finishes without setResult, so the caller does not get the code 1 that a
     * successful save sends.
     */
    @Override
    public void onBindView(Bundle savedInstanceState) {
        setTitle("修改资料");
        loadData();
        iv_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    /**
     * The two checks are independent. The nickname reply uses result code 3, not RESULT_OK (-1),
     * so it never reaches the photo switch. Photo results need RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==3&&requestCode==3){
            // Only updates the text view; the new nickname reaches the server when save is tapped.
            mEtName.setText(data .getStringExtra("name"));

        }

        if (resultCode == Activity.RESULT_OK) { //resultCode为回传的标记
            switch (requestCode) {
                case REQUEST_PICK_PHOTO: //如果是从相册选择图片时

                    if (data != null) {
                        Uri photoUri = data.getData();
                        String photoPath;

                        String scheme = photoUri.getScheme();

                        // A file URI already carries the path, while a content URI from the
                        // gallery needs UriUtils to resolve it to a file path.
                        if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                            photoPath = photoUri.getPath();
                        } else {
                            //  相册图片的路径
                            photoPath = UriUtils.getPhotoPath(this, photoUri);
                        }

                        LogUtils.d("onActivityResult: " + photoPath);

                        // The image is shown from the local path right away, before the upload
                        // finishes, so the screen can show a picture the server has not stored
                        // yet.
                        ImgHeadpath=photoPath;
                        loadImg(ImgHeadpath,mIvHead,R.mipmap.icon_head_default);
                        uploadHeadImg(ImgHeadpath);
                    }
                    break;

                case REQUEST_TAKE_PHOTO: //如果是调用相机拍照时
                    // The camera result carries no URI here; the path is read back from the
                    // preference stored under the key "cameraFile".
                    String path = SharedPreferenceUtils.getCustomAppProfile("cameraFile");
                    LogUtils.d("onActivityResult: " + path);
                    ImgHeadpath=path;
                    loadImg(ImgHeadpath,mIvHead,R.mipmap.icon_head_default);
                    uploadHeadImg(ImgHeadpath);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * An empty nickname stops with a toast and sends nothing. Otherwise it builds a JSON body with
     * userToken, headImg and nickName and posts it to the update endpoint with a loader. On
     * success it shows a toast and finishes with result code 1 and an empty intent. On error it
     * shows the server message and stays open.
     */
    private void submitInfo() {
        mNickName = mEtName.getText().toString();
        if (TextUtils.isEmpty(mNickName)) {
            ToastUtils.showLongText(this, getString(R.string.edit_mine_nickname));
            return;
        }else {
            Map<String,String>map=new HashMap<>();
            map.put("userToken", SharedPreferenceUtils.getUserId());
            // headpic is whatever loadData or the latest successful upload stored; a failed upload
            // leaves the earlier value in place.
            map.put("headImg", headpic);
            map.put("nickName", mNickName);

            String raw = JSON.toJSONString(map) ;
            RestClient.builder()
                    .url("/api/user/update")
                    .raw(raw)
                    .loader(this)
                    .toast()
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {


                            ToastUtils.showText(MineInformationActivity.this,"修改成功");
                            Intent intent = new Intent();
                            setResult(1,intent);//回传数据到主Activity
                            finish();
                        }
                    })
                    .error(new IError() {
                        @Override
                        public void onError(int code, String msg) {

                            ToastUtils.showText(MineInformationActivity.this,msg);
                        }
                    })
                    .build()
                    .post();

        }

    }
    /**
     * Server path of the head image, as the update API takes it. loadData sets it from "headImg"
     * and uploadHeadImg overwrites it from "pricePath".
     */
    private String headpic;

    /**
     * Sends the file as a multipart form upload. Only a successful reply changes headpic; on error
     * a toast is shown and the old path stays.
     */
    private void uploadHeadImg(String path) {
       File file=new File(path);
        RestClient.builder()
                .url("/sx/imgUpload")
                .file(file)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {

                        // The upload reply is read at its top level, unlike the info reply, where
                        // the fields sit under "data".
                        JSONObject objectData =  JSON.parseObject(response);
                        headpic = objectData.getString("pricePath");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                        ToastUtils.showText(MineInformationActivity.this,msg);
                    }
                })
                .build()
                .uploadForm();


    }
    /**
     * Posts the user token as raw JSON and expects a reply shaped like {"data": {"headImg": ...,
     * "nickName": ...}}.
     */
    private void loadData() {
        Map<String,String> map=new HashMap<>();
        map.put("userToken",SharedPreferenceUtils.getUserId());

        String raw = JSON. toJSONString(map) ;
        RestClient.builder()
                .url("/api/user/info")
                .raw(raw)
                .loader(this)
                .toast()
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response) ;

                        JSONObject jsonObject = object .getJSONObject("data");

                        // headpic keeps the relative path as returned, while the image load on the
                        // next line prepends the server base so the picture can be fetched.
                        headpic = jsonObject.getString("headImg");
                        loadImg("http://www.shop-server.example:8080"+jsonObject.getString("headImg"),mIvHead, R.mipmap.icon_head_default);
                        mEtName.setText(jsonObject.getString("nickName"));


                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                        ToastUtils.showText(MineInformationActivity.this,msg);
                    }
                })
                .build()
                .post();


    }

}
