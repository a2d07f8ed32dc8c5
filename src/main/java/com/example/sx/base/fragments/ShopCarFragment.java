/*
 * Shows the user's shopping cart in a refreshable list and lets the user select rows, count items
 * up or down, delete rows singly or in bulk, and turn the selected rows into an order. Each cart
 * row is a BaseEntity field map whose "type" field ("select" or "normal") decides the total price
 * and which ids are deleted or ordered. Every change of selection or count calls setAllPrice,
 * which rebuilds the total from the selected rows and compares it with the free-shipping threshold
 * that loadPinkageInfo fetched. Requests go through RestClient with a JSON body carrying the
 * stored user token. Deletions change the list only in success callbacks, while count changes
 * update the row at once.
 */
package com.example.sx.base.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sx.R;
import com.example.sx.base.recycler.entity.BaseEntity;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.order.SureOrderActivity;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopCarFragment extends EmptyFragment implements
        BaseQuickAdapter.OnItemChildClickListener {

    private static final int ITEM_SELECT = 0;
    private static final int ALL_SELECT = 1;
    /**
     * Passed to itemChangeCount to choose increment or decrement; any other value makes it return
     * without changing anything.
     */
    private static final int COUNT_ADD = 11;//+
    private static final int COUNT_CUT = 12;//-
    @BindView(R.id.rv_base)
    RecyclerView mRecyclerView = null;
    @BindView(R.id.refresh_base)
    SwipeRefreshLayout mRefresh = null;
    @BindView(R.id.rl_cart_bottom)
    RelativeLayout mLayoutBottom = null;
    @BindView(R.id.tv_toolbar_save)
    TextView mTvRight = null;
    @BindView(R.id.tv_cart_price2)
    TextView tv_cart_price2 = null;
    //总价
    @BindView(R.id.tv_cart_price)
    TextView mTvPrice = null;
    @BindView(R.id.tv_cart_select)
    TextView mTvSelect = null;
    @BindView(R.id.tv_cart_close)
    TextView mTvClose = null;
    private String modelId;
    //活动ID
    private String activityid;
    /**
     * mPrice and mPriceAll are rebuilt from scratch by setAllPrice; expressFee stays 0 until
     * loadPinkageInfo succeeds, so every total counts as reaching the free-shipping threshold before
     * then.
     */
    private double mPrice, expressFee, mPriceSure, mPriceAll;
    //配送费
    private String money;

    /**
     * The converter's ENTITIES list backs the adapter, and loadData clears and refills the
     * converter on each load.
     */
    private ShopCartDataConverter mDataConverter = null;
    private ShopCartAdapter mAdapter = null;

    //是否全选
    private boolean mIsAllSelect = false;

    @OnClick(R.id.tv_cart_select)
    void onClickSelect() {
        allSelect();
    }


    //保存和关闭
    @OnClick(R.id.tv_cart_close)
    void onClickClose() {
        //完成时为删除
        if (mTvRight.getText().toString().equals("完成")) {
            //删除
            deleteAll();
        } else {
            // Outside edit mode this button submits the selected rows as an order; the branch
            // above deletes them instead when the toolbar reads 完成.
            startOrderSure();
        }
    }

    //编辑
    @OnClick(R.id.tv_toolbar_save)
    void onClickDelete() {
        //编辑时为完成
        if (mTvRight.getText().toString().equals(getString(R.string.finish))) {
            // Leaving edit mode restores the price views and labels, so the bottom button reads
            // close again and the toolbar offers edit.
            mTvSelect.setVisibility(View.VISIBLE);
            mTvPrice.setVisibility(View.VISIBLE);
            tv_cart_price2.setVisibility(View.VISIBLE);
            mTvClose.setText(getString(R.string.close));
            mTvRight.setText(getString(R.string.editor));
        } else {
            // Entering edit mode hides both price views and relabels the bottom button as delete,
            // which onClickClose then routes to deleteAll. The select-all control stays visible in
            // both modes.
            mTvPrice.setVisibility(View.GONE);
            tv_cart_price2.setVisibility(View.GONE);
            mTvClose.setText(getString(R.string.delete));
            mTvRight.setText(getString(R.string.finish));
        }
    }

    public static ShopCarFragment create() {
        return new ShopCarFragment();
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_shop_cart;
    }

    @Override
    public void onBindView(@Nullable Bundle saveInstanceState, View rootView) {
        // Order matters here: the adapter and converter must exist before loadData, because its
        // success callback writes into them. loadPinkageInfo is a separate request, so its
        // threshold can arrive before or after the cart rows.
        mTvRight.setText(getString(R.string.editor));
        initRefreshLayout(mRefresh);
        initRecyclerView();
        loadData();
        loadPinkageInfo();
    }

    private void initRecyclerView() {
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        mDataConverter = new ShopCartDataConverter();
        // The adapter is built over the converter's ENTITIES list.
        mAdapter = new ShopCartAdapter(R.layout.item_find_shop_cart, mDataConverter.ENTITIES);
        mRecyclerView.setAdapter(mAdapter);
        // Child clicks inside a row (radio, add, cut, delete) arrive in onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void emptyLoadData() {
        loadData();
    }

    //刷新
    @Override
    public void onRefresh() {
        // Both the empty-view retry and pull-to-refresh reload the whole cart.
        loadData();
    }

    private void loadData() {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        // Page 1 with a limit of 100000 asks for the whole cart in a single page, so no further
        // pages are ever requested.
        map.put("page", "1");
        map.put("limit", "100000");
        final String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/shopping/list")
                .raw(raw)
                .loader(getActivity())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Both outcomes stop the refresh spinner and install the empty view, but
                        // only success replaces the rows.
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(emptyView);
                        // The converter is cleared before converting, so a reload does not append
                        // to the rows from the previous response.
                        mDataConverter.clearData();
                        final List<BaseEntity> entities =
                                mDataConverter.setJsonData(response).convert();
                        mAdapter.setNewData(entities);
                        // The bottom bar with price and buttons is shown only when the cart has
                        // rows.
                        if (entities.size() == 0) {
                            mLayoutBottom.setVisibility(View.GONE);
                        } else {
                            mLayoutBottom.setVisibility(View.VISIBLE);
                        }
                        // After every load the total text and the select-all flag are reset,
                        // whatever the rows' type fields say.
                        setNormalBottom();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmptyView(emptyView);
                        setNormalBottom();
                    }
                })
                .build()
                .post();

    }

    /**
     * Resets the footer to a zero total and an unchecked select-all. It is called after each load,
     * whether the load succeeded or failed.
     */
    private void setNormalBottom() {
        if (mAdapter.getData().size() == 0) {
        }
        mTvPrice.setText("¥0.0");
        mTvSelect.setSelected(false);
        mIsAllSelect = false;
    }

    /**
     * Toggles one row between "select" and "normal", then works out the select-all flag and the
     * total again. A row with any other type is left alone and nothing is recomputed. Example:
     * with three rows, two of them selected, selecting the third leaves no "normal" row, so
     * select-all becomes checked.
     */
    private void itemSelect(View view, int position) {
        boolean isSelectAll = true;
        final List<BaseEntity> entities = mAdapter.getData();
        final BaseEntity entityItem = entities.get(position);
        final String type = entityItem.getField("type");

        if ("select".equals(type)) {
            entityItem.setField("type", "normal");
            // The clicked radio view is updated directly, so this row needs no adapter refresh.
            view.setSelected(false);
        } else if ("normal".equals(type)) {
            entityItem.setField("type", "select");
            view.setSelected(true);
        } else {
            return;
        }
        //遍历取反判断全选状态(是否存在未选)
        for (int i = 0, size = entities.size(); i < size; i++) {
            // A single "normal" row means not everything is selected, so the scan stops at the
            // first one it finds.
            final String rowType = entities.get(i).getField("type");
            if (rowType.equals("normal")) {
                isSelectAll = false;
                break;
            }
        }
        mIsAllSelect = isSelectAll;
        mTvSelect.setSelected(mIsAllSelect);

        setAllPrice(entities);
    }

    /**
     * Changes a row's count by one and sends the step to the server through addShopCart, with type
     * "1" for add and "0" for cut. The local count and the total change at once, whatever the
     * request's outcome.
     */
    private void itemChangeCount(int position, int type) {
        final List<BaseEntity> entities = mAdapter.getData();
        final BaseEntity entity = entities.get(position);
        final String count = entity.getField("num");
        entity.getField("goodId");

        // num must be integer text, otherwise parseInt throws.
        int countInt = Integer.parseInt(count);
        switch (type) {
            case COUNT_ADD:
                countInt += 1;
                addShopCart(entity.getField("id"),"1");
                break;
            case COUNT_CUT:
                //限制最小数量为1
                if (countInt > 1) {
                    // At a count of 1, cutting sends no request and the count stays 1, but the row
                    // text and the total are still rewritten.
                    countInt -= 1;
                    addShopCart(entity.getField("id"),"0");
                }
                break;
            default:
                return;
        }

        final String countResult = String.valueOf(countInt);
        // getViewByPosition returns null when the row is not currently laid out, and then only the
        // entity field is updated.
        final TextView tvCount = (TextView) mAdapter.getViewByPosition(mRecyclerView,
                position, R.id.tv_cart_item_count);
        if (tvCount != null) {
            tvCount.setText(countResult);
        }

        // The field must be written before setAllPrice runs, because setAllPrice reads num from
        // the entities.
        entity.setField("num", countResult);
        setAllPrice(entities);
    }

    /**
     * Flips the select-all flag and sets every row's type to match it, then redraws all rows
     * because any radio may have changed.
     */
    private void allSelect() {
        final List<BaseEntity> entities = mAdapter.getData();
        final int size = entities.size();
        mIsAllSelect = !mIsAllSelect;

        for (int i = 0; i < size; i++) {
            final BaseEntity entity = entities.get(i);
            if (mIsAllSelect) {
                entity.setField("type", "select");
            } else {
                entity.setField("type", "normal");
            }
        }
        mTvSelect.setSelected(mIsAllSelect);
        mAdapter.notifyDataSetChanged();
        setAllPrice(entities);
    }

    //删除单个
    private void deleteItem(int position) {
        // Deletes one row on the server; the row is removed from the list only inside the success
        // callback.
        final List<BaseEntity> entities = mAdapter.getData();
        final BaseEntity entity = entities.get(position);
        final String idonly = entity.getField("id");

        final Map<String, String> map = new HashMap<String, String>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("ids", idonly);

        final String raw = JSON.toJSONString(map);
        RestClient.builder()
                .url("/api/shopping/delete")
                .raw(raw)
                .loader(getActivity())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // remove shortens the adapter's data list, which entities refers to, so
                        // the total and the empty check below no longer count the row.
                        mAdapter.remove(position);
                        setAllPrice(entities);
                        if (entities.size() == 0) {
                            mLayoutBottom.setVisibility(View.GONE);
                        }
                    }
                })
                .build()
                .post();

    }

    //删除多个
    private void deleteAll() {
        // Deletes every selected row in one request whose ids field is a comma-separated list; for
        // example, selected ids 4 and 9 give "4,9". With nothing selected, only a toast is shown.
        final List<BaseEntity> entities = mAdapter.getData();
        final StringBuilder ids = new StringBuilder();
        int count = 0;
        for (int i = 0; i < entities.size(); i++) {
            final BaseEntity entity = entities.get(i);
            final String type = entity.getField("type");
            if ("select".equals(type)) {
                final String id = entity.getField("id");

                if (count == 0) {
                    ids.append(id);
                } else {
                    ids.append(",").append(id);
                }
                count++;
            }
        }
        if (count == 0) {
            ToastUtils.showText(getActivity(), "请选择要删除的商品");
        } else {

            final Map<String, String> map = new HashMap<String, String>();
            map.put("userToken", SharedPreferenceUtils.getUserId());
            map.put("ids", ids.toString());

            final String raw = JSON.toJSONString(map);
            RestClient.builder()
                    .url("/api/shopping/delete")
                    .raw(raw)
                    .loader(getActivity())
                    .toast()
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            // Walking from the end keeps the indices of rows not yet visited valid
                            // while later rows are removed.
                            for (int i = entities.size() - 1; i >= 0; i--) {
                                final BaseEntity entity = entities.get(i);
                                final String type = entity.getField("type");
                                if ("select".equals(type)) {
                                    mAdapter.remove(i);
                                }
                            }

                            setAllPrice(entities);
                            if (entities.size() == 0) {
                                mLayoutBottom.setVisibility(View.GONE);
                            }
                        }
                    })
                    .build()
                    .post();
        }


    }

    /**
     * Rebuilds the footer total as the sum of num × price over the selected rows, formatted to two
     * decimals. Example: selected rows (2 × 3.5) and (1 × 10) give 17.00. With a threshold of 20
     * and money "5" the footer reads ¥17.00+¥5邮费; at 20 or more it reads just ¥17.00.
     */
    private void setAllPrice(List<BaseEntity> entities) {
        mPriceAll = 0;
        mPrice = 0;
        for (int i = 0, size = entities.size(); i < size; i++) {
            final BaseEntity entity = entities.get(i);
            final String type = entity.getField("type");
            if ("select".equals(type)) {
                final int countNum = Integer.parseInt(entity.getField("num"));
                final double priceNum = Double.parseDouble(entity.getField("price"));
                Log.d("TAG", "getAllPrice: " + priceNum);
                final double itemAllPrice = countNum * priceNum;
                mPriceAll = mPriceAll + itemAllPrice;
                mPrice = mPrice + itemAllPrice;

                // mPriceSure ends equal to the selected total; when no row is selected it keeps
                // its previous value.
                mPriceSure = mPrice;
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");

        final String result = df.format(mPriceAll);
        if (mPriceAll >= expressFee) {
            mTvPrice.setText("¥" + result);
        } else {
            // A zero total shows no shipping fee even though it lies under the threshold.
            if (result.equals("0.00")) {
                mTvPrice.setText("¥" + result);
            } else {
                mTvPrice.setText("¥" + result + "+¥" + money + "邮费");
            }
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches by the id of the clicked child view; clicks on any other child are ignored.
        switch (view.getId()) {
            case R.id.tv_cart_item_delete:
                deleteItem(position);
                break;
            case R.id.iv_cart_item_radio:
                itemSelect(view, position);
                break;
            case R.id.iv_cart_item_add:
                itemChangeCount(position, COUNT_ADD);
                break;
            case R.id.iv_cart_item_cut:
                itemChangeCount(position, COUNT_CUT);
                break;
        }
    }

    //保存前
    private void startOrderSure() {
        // Collects the selected rows' field maps and ids, then asks the server to create the
        // order. The selected ids are appended to the shared ids field, which OrderSure's
        // callbacks clear after use.
        final List<BaseEntity> entities = mAdapter.getData();
        List<LinkedHashMap<Object, Object>> products = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            final BaseEntity entity = entities.get(i);
            final String type = entity.getField("type");
            if ("select".equals(type)) {

                // The cast requires getFields to return a LinkedHashMap; any other map type throws
                // ClassCastException here.
                final LinkedHashMap<Object, Object> map =
                        (LinkedHashMap<Object, Object>) entity.getFields();
                products.add(map);

//判断选择的商品id
                ids.add(entity.getField("id"));

            }
        }
        // With nothing selected, only a toast is shown and ids gets no new entries.
        if (products.size() <= 0) {
            ToastUtils.showText(getActivity(), "请选择商品");
        } else {
            JSON.toJSONString(products);

            OrderSure(listToString(ids));
        }
    }

    //保存操作
    private void addShopCart(String id,String type) {
        // Sends one count step for a cart row; the type value comes from itemChangeCount, and the
        // response is not inspected.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("id", id);
        map.put("type", type);

        final String raw = JSON.toJSONString(map);

        RestClient.builder()
                .url("/api/shopping/update")
                .raw(raw)
                .loader(getActivity())

                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {//成功

                    }
                })
                .build()
                .post();
    }

    //设置配送费
    private void loadPinkageInfo() {
        // Fetches the free-shipping threshold (data.des, parsed as a double) and the fee text
        // (data.money) that setAllPrice and OrderSure use. Errors are ignored, so expressFee and
        // money keep their current values.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        final String raw = JSON.toJSONString(map);

        RestClient.builder()
                .url("/api/good/pinkage/info")
                .loader(getActivity())
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jo = JSON.parseObject(response);
                        JSONObject dataObject = jo.getJSONObject("data");
                        // des must be numeric text; a missing data object or a non-numeric des
                        // throws inside the callback.
                        expressFee = Double.parseDouble((dataObject.getString("des")));
                        money = dataObject.getString("money");

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .post();
    }

    //两步转化List为String
    public static String listToString(List<String> mList) {
        // Joins the items by appending a comma after each one and cutting the last comma. Example:
        // [4, 9] builds "4,9," and returns "4,9". A null or empty list returns the literal message
        // text instead of an empty string.
        final String SPLIT = ",";
        String string = "";
        //先将list中的数据转化为字符串并且中间用逗号分隔
        if (mList != null && mList.size() > 0) {

            StringBuilder sb = new StringBuilder();
            for (String t : mList) {
                sb.append(t).append(SPLIT);
            }
            string = sb.toString();
        } else {
            return "List is null!!!";
        }
        //将字符串的最后一个逗号删除
        string = string.substring(0, string.length() - SPLIT.length());
        return string;

    }

    /**
     * Holds the selected ids gathered by startOrderSure; OrderSure reads them and clears them in
     * either callback.
     */
    List<String> ids = new ArrayList<>();

    //生成订单
    private void OrderSure(final String idss) {

        // Posts the comma-joined ids to create the order, then opens the order confirmation
        // screen. Example: a total of 17 under a threshold of 20 with money "5" sends money "5",
        // activityPrice ¥17.00+¥5邮费 and price2 17.00. At or above the threshold, money is "0".
        final Map<String, String> map = new HashMap<String, String>();
        map.put("userToken", SharedPreferenceUtils.getUserId());
        map.put("ids", idss);
        final String raw = JSON.toJSONString(map);

        RestClient.builder()
                .url("/api/order/save")
                .raw(raw)
                .loader(getActivity())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {

                        Intent intent = new Intent(getActivity(), SureOrderActivity.class);
                        // ids is joined into the intent before it is cleared, so the next
                        // submission starts from an empty list.
                        intent.putExtra("ids", listToString(ids));
                        ids.clear();
                        DecimalFormat df = new DecimalFormat("0.00");
                        final String result = df.format(mPriceAll);
                        if (mPriceAll >= expressFee) {
                            intent.putExtra("money", "0");
                            intent.putExtra("activityPrice", "¥" + result);
                            intent.putExtra("price2", result);
                        } else {
                            intent.putExtra("money", money);
                            intent.putExtra("activityPrice", "¥" + result + "+¥" + money + "邮费");
                            intent.putExtra("price2", result);
                        }
                        startActivity(intent);

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        ids.clear();
                        ToastUtils.showText(getActivity(), msg);
                    }
                })
                .build()
                .post();
    }
}
