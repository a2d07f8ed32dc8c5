/*
 * Shows one record per row: createTime as the date, integral as the amount, and a status label
 * taken from the status field. Status "0" shows 待审核, "1" shows 已审核, and any other value shows 驳回
 * in red.
 */
package com.example.sx.base.activitys;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.sx.R;
import com.example.sx.base.recycler.adapter.BaseEntityAdapter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.List;

public class FanyongInfoAdapter2 extends BaseEntityAdapter{
    public FanyongInfoAdapter2(int layoutResId, @Nullable List<BaseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseEntity item) {
        helper.setText(R.id.tv_date,item.getField("createTime"))
                .setText(R.id.tv_price,item.getField("integral"));
        // 复用的行先恢复黑色，红色只留给驳回
        ((TextView) helper.getView(R.id.tv_name)).setTextColor(Color.BLACK);
        // status is compared as a string, so a null status throws here, and rows need a status
        // field such as the one FanyongInfoConverter2 supplies.
        if(item.getField("status").equals("0")){
            helper.setText(R.id.tv_name,"待审核");
        }else if(item.getField("status").equals("1")){
            helper.setText(R.id.tv_name,"已审核");
        }else {
            // The red color set here would stay on a reused row if the black reset above were
            // removed.
            TextView textView = helper.getView(R.id.tv_name);
            textView.setTextColor(Color.RED);
            textView.setText("驳回");
        }
    }
}
