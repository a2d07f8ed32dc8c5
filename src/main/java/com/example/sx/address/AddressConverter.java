/*
 * Turns the address-list reply into BaseEntity rows. It copies five string fields from each
 * element of data.list, appends the rows to the inherited ENTITIES list and returns that list.
 */
package com.example.sx.address;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;

/**
 * 收货地址列表：data.list 里每个地址的 id、ueseName、phone、des、status（"1" 为默认地址）
 */
public class AddressConverter extends BaseDataConverter {

    @Override
    public ArrayList<BaseEntity> convert() {
        // Expects a data object holding a list array; a reply lacking either is not handled here.
        final JSONArray array = JSON.parseObject(getJsonData()).getJSONObject("data").getJSONArray("list");
        final int size = array.size();
        for (int i = 0; i < size; i++) {
            final JSONObject data = array.getJSONObject(i);
            final BaseEntity entity = BaseEntity.builder()
                    .setField("id", data.getString("id"))
                    .setField("ueseName", data.getString("ueseName"))
                    .setField("phone", data.getString("phone"))
                    .setField("des", data.getString("des"))
                    .setField("status", data.getString("status"))
                    .build();
            // Appends to the existing list, so callers clear ENTITIES before calling convert
            // again.
            ENTITIES.add(entity);
        }
        return ENTITIES;
    }
}
