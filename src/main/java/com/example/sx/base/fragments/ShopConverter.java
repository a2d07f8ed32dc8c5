/*
 * Turns the data.list array of a JSON response into BaseEntity rows, each holding id, name,
 * minPrice, img and skuId as strings. They are added to the inherited ENTITIES list, which is
 * returned. Unlike the cart converter, this code catches nothing, so a parse failure or a missing
 * "data" or "list" raises an exception to the caller.
 */
package com.example.sx.base.fragments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;

public class ShopConverter extends BaseDataConverter
{

    @Override
    public ArrayList<BaseEntity> convert() {

        final JSONObject object = JSON.parseObject(getJsonData());
        JSONObject data = object.getJSONObject("data");

        final JSONObject object1 = JSON.parseObject(data.toString());
        final JSONArray list = object1.getJSONArray("list");
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            // Each element is read as a string and parsed again, so each element is expected to be
            // a JSON object.
            JSONObject item = JSON.parseObject(list.getString(i));

            String id = item.getString("id");
            String name = item.getString("name");
            String minPrice = item.getString("minPrice");
            String img = item.getString("img");
            String skuId = item.getString("skuId");

            BaseEntity entity = BaseEntity.builder()
                    .setField("id",id)
                    .setField("name",name)
                    .setField("minPrice",minPrice)
                    .setField("img",img)
                    .setField("skuId",skuId)
                    .build();
            // This converter does not clear the list, so repeated calls on one instance add to
            // what is already there.
            ENTITIES.add(entity);

        }

        return ENTITIES;
    }
}
