/*
 * Turns a JSON response into cart rows: each element of the data.list array becomes a BaseEntity
 * with the item's fields copied as strings, and each is added to the inherited ENTITIES list,
 * which is returned. The whole parse is inside a try block with an empty catch. If the response is
 * malformed or lacks "data" or "list", parsing stops quietly and whatever entries were added
 * before that point are returned.
 */
package com.example.sx.base.fragments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;

public class ShopCartDataConverter extends BaseDataConverter {

    @Override
    public ArrayList<BaseEntity> convert() {
        try {
            final JSONObject object = JSON.parseObject(getJsonData());
            final JSONObject data = object.getJSONObject("data");

            // The data object is turned back into text and parsed again, and "list" is read from
            // that second object.
            final JSONObject object1 = JSON.parseObject(data.toString());
            final JSONArray list = object1.getJSONArray("list");
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                JSONObject item = JSON.parseObject(list.getString(i));

                String goodId = item.getString("goodId");
                String goodImg = item.getString("goodImg");
                String goodName = item.getString("goodName");
                String goodskuid = item.getString("goodskuid");
                String id = item.getString("id");
                String num = item.getString("num");
                String price = item.getString("price");
                String skuName = item.getString("skuName");
                // Unlike the other fields, "type" is not read from the item; every cart row gets
                // the fixed value "normal".
                String type = "normal";
                String inventory = item.getString("inventory");

                BaseEntity entity = BaseEntity.builder()
                        .setField("goodId", goodId)
                        .setField("goodImg", goodImg)
                        .setField("goodName", goodName)
                        .setField("goodskuid", goodskuid)
                        .setField("id", id)
                        .setField("num", num)
                        .setField("price", price)
                        .setField("skuName", skuName)
                        .setField("type", type)
                        .setField("inventory", inventory)
                        .build();


                // Entries are added to the inherited list and never cleared here, so calling
                // convert twice on one converter adds the rows a second time.
                ENTITIES.add(entity);

            }
        } catch (Exception e) {
        }

        return ENTITIES;
    }
}
