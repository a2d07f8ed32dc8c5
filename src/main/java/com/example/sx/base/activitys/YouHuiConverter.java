/*
 * Turns the JSON text from getJsonData into BaseEntity rows for the coupon list. It reads the list
 * array under data, copies six string fields from each element into a new entity, appends it to
 * the inherited ENTITIES list and returns that list.
 */
package com.example.sx.base.activitys;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;

public class YouHuiConverter extends BaseDataConverter {

    @Override
    public ArrayList<BaseEntity> convert() {
        // If data or its list is absent, the next dereference throws, and the exception propagates
        // to the caller of convert.
        final JSONObject dataObject = JSON.parseObject(getJsonData()).getJSONObject("data");
        final JSONArray array = JSON.parseObject(dataObject.toString()).getJSONArray("list");
        final int size = array.size();

        for (int i = 0; i < size; i++) {
            final JSONObject data = JSON.parseObject(array.getString(i));
            // getString yields null for an absent key, so such a field is stored as null rather
            // than skipped.
            String id = data.getString("id");
            String condition = data.getString("condition");
            String name = data.getString("name");
            String isGet = data.getString("isGet");
            String des = data.getString("des");
            String endDate = data.getString("endDate");
            final BaseEntity entity = BaseEntity.builder()
                    .setField("id", id)
                    .setField("name", name)
                    .setField("condition", condition)
                    .setField("isGet", isGet)
                    .setField("des", des)
                    .setField("endDate", endDate)
                    .build();

            // ENTITIES is not cleared in this method, so any entries it already held come before
            // the new ones.
            ENTITIES.add(entity);
        }
        return ENTITIES;
    }
}
