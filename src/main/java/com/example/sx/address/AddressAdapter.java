/*
 * Binds address entities into list rows showing name, phone and address, and lets the user pick a
 * new default address or delete a non-default one through server calls. Each row's selector shows
 * whether its status is "1"; on a select screen the default row also gets a colored label before
 * its address. mOldSelectPosition remembers the last bound default row, so a successful status
 * update can set that row to "0", mark the tapped row "1" and refresh both. Deletion asks for
 * confirmation in a dialog, posts the id with the user token, and removes the row once the server
 * succeeds.
 */
package com.example.sx.address;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseEntity;
import com.example.sx.core.net.RestClient;
import com.example.sx.core.net.callback.IError;
import com.example.sx.core.net.callback.ISuccess;
import com.example.sx.ui.dialog.DeleteHintDialog;
import com.example.sx.utils.file.SharedPreferenceUtils;
import com.example.sx.utils.manager.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressAdapter extends BaseEntityAdapter {

    /**
     * Scratch flag overwritten on every bind; it only holds the current row's state right after
     * convert sets it.
     */
    private boolean isSelect = false;
    /**
     * Screen mode; compared with AddressActivity.TYPE_SELECT to decide whether the default label
     * is shown.
     */
    private int mType;
    // -1 until a default address is bound
    private int mOldSelectPosition = -1;

    public AddressAdapter(@LayoutRes int layoutResId, @Nullable List<BaseEntity> data, int type) {
        super(layoutResId, data);
        mType = type;
    }

    /**
     * Runs for each row bind; fields are read by key, and status must be present since equals is
     * called on it directly.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final BaseEntity entity) {
        String name = entity.getField("ueseName");
        String mobile = entity.getField("phone");
        String address = entity.getField("des");
        holder.getLayoutPosition();


        holder.setText(R.id.tv_address_item_name, name)
                .setText(R.id.tv_address_item_mobile, mobile)
                .setText(R.id.tv_address_item_address, address);
         TextView tvSelector = holder.getView(R.id.tv_address_item_selector);
        // A row whose status is "1" is the default; binding it records its position, so if several
        // rows carry "1" the last one bound wins.
        if (entity.getField("status").equals("1")) {
            isSelect = true;
            mOldSelectPosition = holder.getLayoutPosition();
            if (mType == AddressActivity.TYPE_SELECT) {
                // prefix the default address with a highlighted label
                address = "【默认地址】" + "\r" + address;
                SpannableStringBuilder ssb = new SpannableStringBuilder(address);
                CharacterStyle characterStyle = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.main));
                // The span runs from index 0 up to the \r separator, so only the label is colored
                // and the address text keeps its normal color.
                ssb.setSpan(characterStyle, 0, address.indexOf("\r"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_address_item_address, ssb);
            }
        } else {
            isSelect = false;
        }
        tvSelector.setSelected(isSelect);


        tvSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int position = holder.getLayoutPosition();

                String addressId = entity.getField("id");

                // The requested status is the opposite of the current one: "1" becomes "0",
                // anything else becomes "1".
                String status = entity.getField("status");
                if ("1".equals(status)) {
                    status = "0";
                } else {
                    status = "1";
                }

                Map<String, String> params = new HashMap<>();
                params.put("id", addressId);
                params.put("status", status);
                // The token sent is the stored user id.
                params.put("userToken", SharedPreferenceUtils.getUserId());
                // The map is serialized to a JSON object and sent as the raw request body.
                final String raw = JSON.toJSONString(params);


                // A tap on the row already recorded as default sends nothing; while
                // mOldSelectPosition is -1, any tap sends a request.
                if (mOldSelectPosition != position) {
                    RestClient.builder()
                            .url("/api/user/updateStatus")
                            .loader(mContext)
                            .toast()
                            .raw(raw)
                            .success(new ISuccess() {
                                @Override
                                public void onSuccess(String response) {

                                    // Position is read again because the row may have moved
                                    // between the tap and the response.
                                    int position = holder.getLayoutPosition();

                                    List<BaseEntity> data = getData();
                                    data.get(position).setField("status", "1");
                                    // The old default is reset only if one was recorded; e.g. old
                                    // 2, tapped 5: row 2 gets "0", row 5 gets "1", both rebind,
                                    // and 5 is remembered.
                                    if (mOldSelectPosition >= 0) {
                                        data.get(mOldSelectPosition).setField("status", "0");
                                        notifyItemChanged(mOldSelectPosition);
                                    }
                                    // rebinding the new default also gives it the label on a select screen
                                    notifyItemChanged(position);
                                    // Marks the tapped selector right away as well as through the
                                    // rebind.
                                    tvSelector.setSelected(true);
                                    mOldSelectPosition = position;
                                }
                            })
                            .error(new IError() {
                                @Override
                                public void onError(int code, String msg) {
                                    ToastUtils.showText(mContext, msg);
                                }
                            })
                            .build()
                            .post();
                }
            }
        });
        // The edit button is routed to the adapter's child-click listener instead of being handled
        // here.
        holder.addOnClickListener(R.id.tv_address_item_editor);


        TextView tvDelete = holder.getView(R.id.tv_address_item_delete);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The default address cannot be deleted; the user only gets a toast.
                if (entity.getField("status").equals("1")) {
                    ToastUtils.showText(mContext, "不能删除默认地址");
                } else {

                    DeleteHintDialog.create(mContext)
                            .showDialog(new DeleteHintDialog.IOnDialogDeleteListener() {
                                @Override
                                public void onSure() {
                                    String addressId = entity.getField("id");
                                    // Position is captured when the dialog is confirmed and used
                                    // unchanged once the response arrives.
                                    final int position = holder.getLayoutPosition();

                                    Map<String, String> params = new HashMap<>();
                                    params.put("userToken", SharedPreferenceUtils.getUserId());
                                    params.put("id", addressId);
                                    final String raw = JSON.toJSONString(params);

                                    RestClient.builder()
                                            .url("/api/user/address/delete")
                                            .raw(raw)
                                            .loader(mContext)
                                            .toast()
                                            .success(new ISuccess() {
                                                @Override
                                                public void onSuccess(String response) {
                                                    ToastUtils.showText(mContext, "删除成功");
                                                    // Removes the row at the captured position from the
                                                    // adapter's data and updates the list.
                                                    AddressAdapter.this.remove(position);
                                                }
                                            })
                                            .error(new IError() {
                                                @Override
                                                public void onError(int code, String msg) {
                                                    ToastUtils.showText(mContext, msg);
                                                }
                                            })
                                            .build()
                                            .post();
                                }
                            });
                }


            }
        });

    }


}
