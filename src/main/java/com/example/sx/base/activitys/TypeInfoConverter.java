/*
 * Turns a search reply into BaseEntity rows for the type list by reading data.list and copying six
 * fields from each element.
 */
package com.example.sx.base.activitys;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;

public class TypeInfoConverter extends BaseDataConverter {


    @Override
    public ArrayList<BaseEntity> convert() {
        JSONObject object = JSON.parseObject(getJsonData());
        JSONObject jsonObject = object.getJSONObject("data");
        // data is turned back into text and parsed again before list is read.
        JSONArray array = JSON.parseObject(jsonObject.toString()).getJSONArray("list");
        final int size = array.size();
        for (int i = 0; i < size; i++) {
            // Each element is reparsed from its text; keys an element lacks are stored as null by
            // getString.
            JSONObject item = JSON.parseObject(array.getString(i));
            final String id = item.getString("id");
            final String name = item.getString("name");
            final String minPrice = item.getString("minPrice");
            final String img = item.getString("img");
            final String inventory = item.getString("inventory");
            final String skuId = item.getString("skuId");
            final BaseEntity entity = BaseEntity.builder()
                    .setField("id", id)
                    .setField("name", name)
                    .setField("minPrice", minPrice)
                    .setField("img", img)
                    .setField("inventory",inventory)
                    .setField("skuId",skuId)
                    .build();
            // Rows are added to ENTITIES without clearing it, so a caller wanting only this reply
            // must clear the data first, as TypeInfoActivity.loadData does.
            ENTITIES.add(entity);
        }

        return ENTITIES;
    }
}
