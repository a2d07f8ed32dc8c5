/*
 * Shows one product: on start it fetches the product record and the shipping rule, then fills a
 * banner, the name, a price and up to six spec slots, and renders the HTML description on a worker
 * thread. Each spec slot is a pair of text views, a "not" view for unselected and an "on" view for
 * selected. A click on a "not" view swaps its pair, resets the other existing pairs to unselected,
 * and stores that slot's id, name and price as the current choice. size_type, taken from the
 * length of the spec list, tells the click handlers how many pairs exist. Adding to the cart sends
 * the product id with the chosen spec id and refuses while none is set.
 */
package com.example.sx.base.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.sx.MainActivity2;
import com.example.sx.R;
import com.example.sx.core.banner.BannerCreator;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopInfoActivity extends ToolbarActivity implements OnItemClickListener {
    /**
     * Product id from the launching Intent's "id" extra. It is sent as "id" when loading details
     * and as "goodId" when adding to the cart, and is null if the extra is missing.
     */
    private String id;

    /**
     * Six pairs of views, one pair per spec slot. tv_not_guigeN carries the click handler,
     * tv_on_guigeN shows the selected look, and both get the same spec name. The handlers set both
     * views of a pair together, so one is VISIBLE and the other INVISIBLE.
     */
    @BindView(R.id.tv_not_guige1)
    TextView tv_not_guige1;
    @BindView(R.id.tv_on_guige1)
    TextView tv_on_guige1;
    @BindView(R.id.tv_not_guige2)
    TextView tv_not_guige2;
    @BindView(R.id.tv_on_guige2)
    TextView tv_on_guige2;
    @BindView(R.id.tv_not_guige3)
    TextView tv_not_guige3;
    @BindView(R.id.tv_on_guige3)
    TextView tv_on_guige3;
    @BindView(R.id.tv_not_guige4)
    TextView tv_not_guige4;
    @BindView(R.id.tv_on_guige4)
    TextView tv_on_guige4;
    @BindView(R.id.tv_not_guige5)
    TextView tv_not_guige5;
    @BindView(R.id.tv_on_guige5)
    TextView tv_on_guige5;
    @BindView(R.id.tv_not_guige6)
    TextView tv_not_guige6;
    @BindView(R.id.tv_on_guige6)
    TextView tv_on_guige6;

    /**
     * Holds the shipping rule text that loadPinkageInfo receives.
     */
    @BindView(R.id.baoyou)
    TextView baoyou;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_price)
    TextView tv_price;
    /**
     * Receives the description as spanned text with working links once mContentHandler gets
     * message 1.
     */
    @BindView(R.id.tv_shop_info)
    TextView tv_shop_info;

    /**
     * Raw HTML description from the "des" field, handed to setActivityContent.
     */
    private String des;

    /**
     * Full image URLs for the banner. The list is rebuilt on each successful detail load and read
     * by mHandler when message 16 arrives.
     */
    private List<String> imgList;
    /**
     * idN holds the "id" of spec list entry N-1, and slots past the list length stay null.
     */
    private String id1;
    private String id2;
    private String id3;
    private String id4;
    private String id5;
    private String id6;
    /**
     * nameN holds the "name" of list entry N-1, the same text shown on both views of pair N.
     */
    private String name1;
    private String name2;
    private String name3;
    private String name4;
    private String name5;
    private String name6;

    /**
     * priceN holds the entry's "price" behind a yuan sign, shown in tv_price whenever slot N is
     * selected.
     */
    private String price1;
    private String price2;
    private String price3;
    private String price4;
    private String price5;
    private String price6;

    /**
     * The current choice: guigeid is sent as skuId by loadAddShopCar. It stays null until the
     * first list entry is parsed, so an empty spec list leaves adding to the cart blocked.
     */
    private String guigeid;
    private String guigename;

    /**
     * Number of entries in the spec list. The click handlers branch on it to reset only the pairs
     * that exist, and values of six or more fall into their else branches, which reset all six.
     */
    private int size_type;
    /**
     * Raw "img" field: one path, or several joined by commas.
     */
    private String img;
    private String name;

    /**
     * Shipping rule text from the "name" field of the pinkage reply.
     */
    private String guize;

    /**
     * Product image carousel, filled by BannerCreator.setDefault from imgList.
     */
    @BindView(R.id.banner_find)
    ConvenientBanner<String> mBanner;

    /**
     * Add-to-cart button. TextUtils.isEmpty treats null and "" alike, so before any spec is set
     * the user gets a toast prompt and no request is sent.
     */
    @OnClick(R.id.relative_shop2)
    void OnClickShop2() {
        if (TextUtils.isEmpty(guigeid)) {
            ToastUtils.showText(this, "请选择规格");
        } else {
            loadAddShopCar();
        }
    }

    /**
     * Selects slot 1. Every branch shows slot 1's "on" view, returns slots 2 to size_type to their
     * "not" view, and leaves higher slots untouched so unused pairs stay hidden. It then stores
     * id1/name1 and shows price1. Example: with size_type 3, slots 2 and 3 get their "not" view
     * back and slots 4 to 6 are not changed.
     */
    @OnClick(R.id.tv_not_guige1)
    void OnClickGuige1() {
        if (size_type == 1) {
            tv_not_guige1.setVisibility(View.INVISIBLE);
            tv_on_guige1.setVisibility(View.VISIBLE);
            guigeid = id1;
            guigename = name1;
            tv_price.setText(price1);
        } else if (size_type == 2) {
            tv_not_guige1.setVisibility(View.INVISIBLE);
            tv_on_guige1.setVisibility(View.VISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            guigeid = id1;
            guigename = name1;
            tv_price.setText(price1);
        } else if (size_type == 3) {
            tv_not_guige1.setVisibility(View.INVISIBLE);
            tv_on_guige1.setVisibility(View.VISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);
            guigeid = id1;
            guigename = name1;
            tv_price.setText(price1);
        } else if (size_type == 4) {
            tv_not_guige1.setVisibility(View.INVISIBLE);
            tv_on_guige1.setVisibility(View.VISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);
            tv_not_guige4.setVisibility(View.VISIBLE);
            tv_on_guige4.setVisibility(View.INVISIBLE);
            guigeid = id1;
            guigename = name1;
            tv_price.setText(price1);
        } else if (size_type == 5) {
            tv_not_guige1.setVisibility(View.INVISIBLE);
            tv_on_guige1.setVisibility(View.VISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);
            tv_not_guige4.setVisibility(View.VISIBLE);
            tv_on_guige4.setVisibility(View.INVISIBLE);
            tv_not_guige5.setVisibility(View.VISIBLE);
            tv_on_guige5.setVisibility(View.INVISIBLE);
            guigeid = id1;
            guigename = name1;
            tv_price.setText(price1);
        } else {
            tv_not_guige1.setVisibility(View.INVISIBLE);
            tv_on_guige1.setVisibility(View.VISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);
            tv_not_guige4.setVisibility(View.VISIBLE);
            tv_on_guige4.setVisibility(View.INVISIBLE);
            tv_not_guige5.setVisibility(View.VISIBLE);
            tv_on_guige5.setVisibility(View.INVISIBLE);
            tv_not_guige6.setVisibility(View.VISIBLE);
            tv_on_guige6.setVisibility(View.INVISIBLE);
            guigeid = id1;
            guigename = name1;
            tv_price.setText(price1);
        }

    }

    /**
     * Selects slot 2 with the same pattern: slot 1 and slots 3 to size_type become unselected.
     * There is no size_type 1 case, because after loading a single entry the slot-2 "not" view is
     * INVISIBLE and cannot be tapped.
     */
    @OnClick(R.id.tv_not_guige2)
    void OnClickGuige2() {
        if (size_type == 2) {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.INVISIBLE);
            tv_on_guige2.setVisibility(View.VISIBLE);
            guigeid = id2;
            guigename = name2;
            tv_price.setText(price2);
        } else if (size_type == 3) {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.INVISIBLE);
            tv_on_guige2.setVisibility(View.VISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);
            guigeid = id2;
            guigename = name2;
            tv_price.setText(price2);
        } else if (size_type == 4) {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.INVISIBLE);
            tv_on_guige2.setVisibility(View.VISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);
            tv_not_guige4.setVisibility(View.VISIBLE);
            tv_on_guige4.setVisibility(View.INVISIBLE);
            guigeid = id2;
            guigename = name2;
            tv_price.setText(price2);
        } else if (size_type == 5) {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.INVISIBLE);
            tv_on_guige2.setVisibility(View.VISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);
            tv_not_guige4.setVisibility(View.VISIBLE);
            tv_on_guige4.setVisibility(View.INVISIBLE);
            tv_not_guige5.setVisibility(View.VISIBLE);
            tv_on_guige5.setVisibility(View.INVISIBLE);
            guigeid = id2;
            guigename = name2;
            tv_price.setText(price2);
        } else {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.INVISIBLE);
            tv_on_guige2.setVisibility(View.VISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);
            tv_not_guige4.setVisibility(View.VISIBLE);
            tv_on_guige4.setVisibility(View.INVISIBLE);
            tv_not_guige5.setVisibility(View.VISIBLE);
            tv_on_guige5.setVisibility(View.INVISIBLE);
            tv_not_guige6.setVisibility(View.VISIBLE);
            tv_on_guige6.setVisibility(View.INVISIBLE);
            guigeid = id2;
            guigename = name2;
            tv_price.setText(price2);
        }

    }

    /**
     * Selects slot 3. The branches start at size_type 3 for the same reason: with fewer entries
     * this pair is never revealed by loadData.
     */
    @OnClick(R.id.tv_not_guige3)
    void OnClickGuige3() {
        if (size_type == 3) {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.INVISIBLE);
            tv_on_guige3.setVisibility(View.VISIBLE);
            guigeid = id3;
            guigename = name3;
            tv_price.setText(price3);
        } else if (size_type == 4) {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.INVISIBLE);
            tv_on_guige3.setVisibility(View.VISIBLE);
            tv_not_guige4.setVisibility(View.VISIBLE);
            tv_on_guige4.setVisibility(View.INVISIBLE);
            guigeid = id3;
            guigename = name3;
            tv_price.setText(price3);
        } else if (size_type == 5) {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.INVISIBLE);
            tv_on_guige3.setVisibility(View.VISIBLE);
            tv_not_guige4.setVisibility(View.VISIBLE);
            tv_on_guige4.setVisibility(View.INVISIBLE);
            tv_not_guige5.setVisibility(View.VISIBLE);
            tv_on_guige5.setVisibility(View.INVISIBLE);
            guigeid = id3;
            guigename = name3;
            tv_price.setText(price3);
        } else {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.INVISIBLE);
            tv_on_guige3.setVisibility(View.VISIBLE);

            tv_not_guige4.setVisibility(View.VISIBLE);
            tv_on_guige4.setVisibility(View.INVISIBLE);
            tv_not_guige5.setVisibility(View.VISIBLE);
            tv_on_guige5.setVisibility(View.INVISIBLE);
            tv_not_guige6.setVisibility(View.VISIBLE);
            tv_on_guige6.setVisibility(View.INVISIBLE);
            guigeid = id3;
            guigename = name3;
            tv_price.setText(price3);

        }

    }

    /**
     * Selects slot 4: only the four-entry, five-entry and six-or-more layouts can show this pair.
     */
    @OnClick(R.id.tv_not_guige4)
    void OnClickGuige4() {
        if (size_type == 4) {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);
            tv_not_guige4.setVisibility(View.INVISIBLE);
            tv_on_guige4.setVisibility(View.VISIBLE);
            guigeid = id4;
            guigename = name4;
            tv_price.setText(price4);
        } else if (size_type == 5) {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);
            tv_not_guige4.setVisibility(View.INVISIBLE);
            tv_on_guige4.setVisibility(View.VISIBLE);
            tv_not_guige5.setVisibility(View.VISIBLE);
            tv_on_guige5.setVisibility(View.INVISIBLE);
            guigeid = id4;
            guigename = name4;
            tv_price.setText(price4);
        } else {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);

            tv_not_guige4.setVisibility(View.INVISIBLE);
            tv_on_guige4.setVisibility(View.VISIBLE);

            tv_not_guige5.setVisibility(View.VISIBLE);
            tv_on_guige5.setVisibility(View.INVISIBLE);
            tv_not_guige6.setVisibility(View.VISIBLE);
            tv_on_guige6.setVisibility(View.INVISIBLE);

            guigeid = id4;
            guigename = name4;
            tv_price.setText(price4);

        }

    }

    /**
     * Selects slot 5. There are only two cases: exactly five entries, or six and more, where slot
     * 6 must also be reset.
     */
    @OnClick(R.id.tv_not_guige5)
    void OnClickGuige5() {
        if (size_type == 5) {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);
            tv_not_guige4.setVisibility(View.VISIBLE);
            tv_on_guige4.setVisibility(View.INVISIBLE);
            tv_not_guige5.setVisibility(View.INVISIBLE);
            tv_on_guige5.setVisibility(View.VISIBLE);
            guigeid = id5;
            guigename = name5;
            tv_price.setText(price5);
        } else {
            tv_not_guige1.setVisibility(View.VISIBLE);
            tv_on_guige1.setVisibility(View.INVISIBLE);
            tv_not_guige2.setVisibility(View.VISIBLE);
            tv_on_guige2.setVisibility(View.INVISIBLE);
            tv_not_guige3.setVisibility(View.VISIBLE);
            tv_on_guige3.setVisibility(View.INVISIBLE);
            tv_not_guige4.setVisibility(View.VISIBLE);
            tv_on_guige4.setVisibility(View.INVISIBLE);
            tv_not_guige5.setVisibility(View.INVISIBLE);
            tv_on_guige5.setVisibility(View.VISIBLE);
            tv_not_guige6.setVisibility(View.VISIBLE);
            tv_on_guige6.setVisibility(View.INVISIBLE);
            guigeid = id5;
            guigename = name5;
            tv_price.setText(price5);

        }

    }

    /**
     * Slot 6 is only revealed with six or more entries, so no branch on size_type is needed. It
     * resets slots 1 to 5 and selects 6.
     */
    @OnClick(R.id.tv_not_guige6)
    void OnClickGuige6() {
        tv_not_guige1.setVisibility(View.VISIBLE);
        tv_on_guige1.setVisibility(View.INVISIBLE);
        tv_not_guige2.setVisibility(View.VISIBLE);
        tv_on_guige2.setVisibility(View.INVISIBLE);
        tv_not_guige3.setVisibility(View.VISIBLE);
        tv_on_guige3.setVisibility(View.INVISIBLE);
        tv_not_guige4.setVisibility(View.VISIBLE);
        tv_on_guige4.setVisibility(View.INVISIBLE);
        tv_not_guige5.setVisibility(View.VISIBLE);
        tv_on_guige5.setVisibility(View.INVISIBLE);
        tv_not_guige6.setVisibility(View.INVISIBLE);
        tv_on_guige6.setVisibility(View.VISIBLE);
        guigeid = id6;
        guigename = name6;
        tv_price.setText(price6);
    }


    /**
     * The cart icon opens MainActivity2 with a plain Intent that carries no extras.
     */
    @OnClick(R.id.iv_shopcar)
    void OnClickShopCar() {
        Intent intent = new Intent(this, MainActivity2.class);
        startActivity(intent);

    }


    @Override
    public Object setLayout() {
        return R.layout.activity_shopinfo;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        // The id must be read before loadData, which puts it into the request body.
        id = getIntent().getStringExtra("id");

        // The two requests are independent: product details and spec slots here, the shipping rule
        // text in loadPinkageInfo.
        loadData();

        loadPinkageInfo();

    }

    /**
     * The no-arg Handler constructor binds to the looper of the thread running the field
     * initialiser, the main thread, since activities are constructed there. Messages posted by the
     * worker in setActivityContent are therefore handled where views may be changed.
     */
    private Handler mContentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj carries the Spanned built by Html.fromHtml, and a null result leaves
                    // the previous text in place.
                    CharSequence result = (CharSequence) msg.obj;
                    if (result != null) {
                        tv_shop_info.setText(result);
                        // Without LinkMovementMethod, URL spans in the description would be drawn
                        // but would not react to taps.
                        tv_shop_info.setMovementMethod(LinkMovementMethod.getInstance());

                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Message 16 is sent at the end of loadData's success callback, after imgList has been filled,
     * so the banner is built from the complete list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 16:
                    // The activity itself is passed along. Its onItemClick body is empty.
                    BannerCreator.setDefault(mBanner, imgList, ShopInfoActivity.this);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Posts the stored user token and the product id as a JSON body. From data it reads name, des,
     * img and list, an array of spec objects each with id, name and price. The error callback is
     * empty, so a failed load leaves the screen in its layout state.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("id", id);
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/good/info")
                .raw(raw)
                .loader(this)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // A new list replaces the old one rather than appending to it, so a
                        // repeated load does not duplicate banner images.
                        imgList = new ArrayList<>();
                        JSONObject dataObject = JSON.parseObject(response).getJSONObject("data");
                        // data is turned back into text and parsed again to reach "list". The
                        // reply must contain data.list, because fastjson's getJSONArray gives null
                        // for a missing key and array.size() is called on it below.
                        JSONArray array = JSON.parseObject(dataObject.toString()).getJSONArray("list");

                        name = dataObject.getString("name");

                        des = dataObject.getString("des");

                        img = dataObject.getString("img");
                        // Example: an img of "a.jpg,b.jpg" splits into two paths, and each gets
                        // the fixed server prefix, giving two banner URLs. A value without a comma
                        // gives exactly one.
                        if (img.contains(",")) {
                            String[] split = img.split(",");
                            for (int i = 0; i < split.length; i++) {
                                imgList.add("http://shop.example:8080" + split[i]);

                            }

                        } else {
                            imgList.add("http://shop.example:8080" + img);
                        }


                        tv_name.setText(name);
                        // This starts the worker thread, and the description appears later, when
                        // mContentHandler receives message 1.
                        setActivityContent(des);


                        // The count is stored before the loop, so the click handlers see the final
                        // number of entries. With an empty list the loop does nothing and guigeid
                        // stays null.
                        size_type = array.size();
                        // Index i fills slot i+1. Index 5 and every later index take the final
                        // else branch, so with more than six entries slot 6 ends up holding the
                        // last entry.
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = JSON.parseObject(array.getString(i));
                            if (i == 0) {
                                // The server's price text is kept as is behind a yuan sign.
                                // Example: "12.5" becomes "¥12.5".
                                price1 = "¥" + object.getString("price");
                                tv_price.setText(price1);
                                guigeid = id1;
                                guigename = name1;
                                // Every pair is hidden first, clearing what an earlier load may
                                // have shown, before slot 1 is filled.
                                tv_not_guige1.setVisibility(View.VISIBLE);
                                tv_not_guige2.setVisibility(View.INVISIBLE);
                                tv_not_guige3.setVisibility(View.INVISIBLE);
                                tv_not_guige4.setVisibility(View.INVISIBLE);
                                tv_not_guige5.setVisibility(View.INVISIBLE);
                                tv_not_guige6.setVisibility(View.INVISIBLE);

                                tv_on_guige1.setVisibility(View.INVISIBLE);
                                tv_on_guige2.setVisibility(View.INVISIBLE);
                                tv_on_guige3.setVisibility(View.INVISIBLE);
                                tv_on_guige4.setVisibility(View.INVISIBLE);
                                tv_on_guige5.setVisibility(View.INVISIBLE);
                                tv_on_guige6.setVisibility(View.INVISIBLE);


                                tv_not_guige1.setText(object.getString("name"));
                                tv_on_guige1.setText(object.getString("name"));

                                id1 = object.getString("id");
                                name1 = object.getString("name");
                                // Slot 1 starts selected: its "on" view is shown, and its id, name
                                // and price become the current choice. This happens only after id1
                                // and name1 have been read from this entry, so guigeid gets the
                                // real id.
                                tv_not_guige1.setVisibility(View.INVISIBLE);
                                tv_on_guige1.setVisibility(View.VISIBLE);
                                guigeid = id1;
                                guigename = name1;
                                tv_price.setText(price1);
                            } else if (i == 1) {
                                // Each later index reveals the "not" views of slots 1 to i+1 and
                                // hides the rest. Only the last entry's settings remain, so with
                                // three entries slots 1 to 3 end up showing and 4 to 6 stay
                                // hidden.
                                price2 = "¥" + object.getString("price");
                                tv_not_guige1.setVisibility(View.VISIBLE);
                                tv_not_guige2.setVisibility(View.VISIBLE);
                                tv_not_guige3.setVisibility(View.INVISIBLE);
                                tv_not_guige4.setVisibility(View.INVISIBLE);
                                tv_not_guige5.setVisibility(View.INVISIBLE);
                                tv_not_guige6.setVisibility(View.INVISIBLE);

                                tv_not_guige2.setText(object.getString("name"));
                                tv_on_guige2.setText(object.getString("name"));

                                id2 = object.getString("id");
                                name2 = object.getString("name");
                            } else if (i == 2) {
                                price3 = "¥" + object.getString("price");
                                tv_not_guige1.setVisibility(View.VISIBLE);
                                tv_not_guige2.setVisibility(View.VISIBLE);
                                tv_not_guige3.setVisibility(View.VISIBLE);
                                tv_not_guige4.setVisibility(View.INVISIBLE);
                                tv_not_guige5.setVisibility(View.INVISIBLE);
                                tv_not_guige6.setVisibility(View.INVISIBLE);

                                tv_not_guige3.setText(object.getString("name"));
                                tv_on_guige3.setText(object.getString("name"));

                                id3 = object.getString("id");
                                name3 = object.getString("name");
                            } else if (i == 3) {
                                price4 = "¥" + object.getString("price");
                                tv_not_guige1.setVisibility(View.VISIBLE);
                                tv_not_guige2.setVisibility(View.VISIBLE);
                                tv_not_guige3.setVisibility(View.VISIBLE);
                                tv_not_guige4.setVisibility(View.VISIBLE);
                                tv_not_guige5.setVisibility(View.INVISIBLE);
                                tv_not_guige6.setVisibility(View.INVISIBLE);


                                tv_not_guige4.setText(object.getString("name"));
                                tv_on_guige4.setText(object.getString("name"));

                                id4 = object.getString("id");
                                name4 = object.getString("name");
                            } else if (i == 4) {
                                price5 = "¥" + object.getString("price");
                                tv_not_guige1.setVisibility(View.VISIBLE);
                                tv_not_guige2.setVisibility(View.VISIBLE);
                                tv_not_guige3.setVisibility(View.VISIBLE);
                                tv_not_guige4.setVisibility(View.VISIBLE);
                                tv_not_guige5.setVisibility(View.VISIBLE);
                                tv_not_guige6.setVisibility(View.INVISIBLE);

                                tv_not_guige5.setText(object.getString("name"));
                                tv_on_guige5.setText(object.getString("name"));

                                id5 = object.getString("id");
                                name5 = object.getString("name");
                            } else {
                                price6 = "¥" + object.getString("price");
                                tv_not_guige1.setVisibility(View.VISIBLE);
                                tv_not_guige2.setVisibility(View.VISIBLE);
                                tv_not_guige3.setVisibility(View.VISIBLE);
                                tv_not_guige4.setVisibility(View.VISIBLE);
                                tv_not_guige5.setVisibility(View.VISIBLE);
                                tv_not_guige6.setVisibility(View.VISIBLE);

                                tv_not_guige6.setText(object.getString("name"));
                                tv_on_guige6.setText(object.getString("name"));

                                id6 = object.getString("id");
                                name6 = object.getString("name");
                            }

                        }


                        // Message.obtain takes a pooled Message. Code 16 is the one mHandler
                        // matches to build the banner.
                        Message message = Message.obtain();
                        message.what = 16;
                        mHandler.sendMessage(message);
                    }
                })
                .error(new IError() {
                    // Failures are ignored: no toast is shown, and every field keeps its earlier
                    // value.
                    @Override
                    public void onError(int code, String message) {

                    }
                })
                .build()
                .post();
    }

    /**
     * Sends only the user token, and the reply's data.name becomes the shipping rule shown in
     * baoyou. A failure leaves baoyou as it was, because the error callback is empty.
     */
    private void loadPinkageInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/good/pinkage/info")
                .loader(this)
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject dataObject = JSON.parseObject(response).getJSONObject("data");
                        guize = dataObject.getString("name");
                        baoyou.setText(guize);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String message) {
                    }
                })
                .build()
                .post();
    }



    /**
     * Sends the product id from the Intent as goodId and the selected slot's id as skuId.
     * OnClickShop2 calls it only when guigeid is non-empty. Every failure code gets the same
     * toast.
     */
    private void loadAddShopCar() {
        Map<String, String> map = new HashMap<>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("goodId", id);
        map.put("skuId", guigeid);
        String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/shopping/save")
                .loader(this)
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {

                        ToastUtils.showText(ShopInfoActivity.this,"添加购物车成功");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.showText(ShopInfoActivity.this,"添加失败");
                    }
                })
                .build()
                .post();

    }

    /**
     * Banner click callback. The body is empty, so tapping a banner image does nothing here.
     */
    @Override
    public void onItemClick(int position) {

    }

    //在后台线程解析商品详情 HTML（含网络图片）
    private void setActivityContent(String activityContent) {
        // The separate thread is needed because the ImageGetter downloads each image synchronously
        // inside Html.fromHtml. Network I/O on the main thread throws
        // NetworkOnMainThreadException. activityContent must be non-null, since trim is called on
        // it before parsing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Html.fromHtml calls this once per img tag, passing the tag's src value as
                // source.
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = getImageNetwork(source);
                        if (drawable != null) {
                            // The bounds are the drawable's minimum size plus 320 in each
                            // direction, a fixed enlargement rather than a scale. Example: a 100
                            // by 50 minimum gives bounds of 420 by 370.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth() + 320, drawable.getMinimumHeight() + 320);
                        } else if (drawable == null) {
                            // A null from getImageNetwork means the download or decode threw, and
                            // that null is handed straight back to Html.fromHtml.
                            return null;
                        }
                        return drawable;
                    }
                };
                // Spans must not be applied to views from this thread, so the result is posted to
                // mContentHandler instead.
                CharSequence charSequence = Html.fromHtml(activityContent.trim(), imgGetter, null);
                //通过handler更新UI
                Message message = Message.obtain();
                // Code 1 is the case mContentHandler handles, and the parsed Spanned travels in
                // obj.
                message.what = 1;
                message.obj = charSequence;
                mContentHandler.sendMessage(message);
            }
        }).start();
    }

    //获取网络图片
    public Drawable getImageNetwork(String imageUrl) {
        // Blocks on network I/O, so callers must run off the main thread, as setActivityContent
        // does. The catch takes every Exception, so a malformed URL or a failed connect or read
        // returns null instead of throwing.
        Drawable drawable = null;
        HttpURLConnection conn = null;
        try {
            URL myFileUrl = new URL(imageUrl);
            conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream reads the whole response body before the BitmapDrawable wraps the
            // result.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            drawable = new BitmapDrawable(bitmap);
            is.close();
        } catch (Exception e) {
            // The error is only printed, and the caller learns of it solely through the null
            // return.
            e.printStackTrace();
        } finally {
            // an error status or a failed read still lets the connection go
            if (conn != null) {
                conn.disconnect();
            }
        }
        return drawable;
    }
}
