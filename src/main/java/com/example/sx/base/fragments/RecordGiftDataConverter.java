/*
 * Turns the JSON text held by the base class into BaseEntity rows. Each element of the top-level
 * data array becomes one entity with five string fields: condition, couponDes, couponEndDate,
 * couponId and couponName. A key missing from an element gives a null field.
 */
package com.example.sx.base.fragments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;

public class RecordGiftDataConverter extends BaseDataConverter {
    @Override
    public ArrayList<BaseEntity> convert() {
        // A parse failure stops the loop silently; entities added before it stay, and the list is
        // returned either way.
        try {
            JSONArray array= JSON.parseObject(getJsonData())
                    .getJSONArray("data");
            int size=array.size();
            for (int i=0;i<size;i++){
                JSONObject object=JSON.parseObject(array.getString(i));
                String condition=object.getString("condition");
                String couponDes=object.getString("couponDes");
                String couponEndDate=object.getString("couponEndDate");
                String couponId=object.getString("couponId");
                String couponName=object.getString("couponName");
                BaseEntity entity= BaseEntity.builder()
                        .setField("condition",condition)
                        .setField("couponDes",couponDes)
                        .setField("couponEndDate",couponEndDate)
                        .setField("couponId",couponId)
                        .setField("couponName",couponName)
                        .build();
                // ENTITIES comes from the base class, and this method only appends to it, never
                // clears it.
                ENTITIES.add(entity);
            }
        } catch (Exception e) {
        }
        return ENTITIES;
    }
}
