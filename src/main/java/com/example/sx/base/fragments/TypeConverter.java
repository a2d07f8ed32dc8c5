/*
 * Turns the JSON response held by the converter into category entities, one per element of
 * data.list. Each entity carries id, name and img as strings.
 */
package com.example.sx.base.fragments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 分类列表：data.list 的每一项转成 id、name、img
 */
public class TypeConverter extends BaseDataConverter {

    @Override
    public ArrayList<BaseEntity> convert() {
        // Parsing throws if the response is not a JSON object. A missing data or list field gives
        // null and fails with a NullPointerException on the next call.
        final JSONObject data = JSON.parseObject(getJsonData()).getJSONObject("data");
        final JSONArray list = data.getJSONArray("list");
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            final JSONObject object = list.getJSONObject(i);
            final BaseEntity entity = BaseEntity.builder()
                    .setField("id", object.getString("id"))
                    .setField("name", object.getString("name"))
                    .setField("img", object.getString("img"))
                    .build();
            // 追加到 ENTITIES，刷新前由调用方 clearData
            ENTITIES.add(entity);
        }
        // Returns the shared list itself rather than a copy, so an adapter holding it sees later
        // changes.
        return ENTITIES;
    }
}
