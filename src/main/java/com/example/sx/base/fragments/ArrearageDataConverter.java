/*
 * Parses the JSON text from getJsonData into BaseEntity rows for the order lists. It walks the
 * list array under data, copies seven string fields from each element into a new entity and
 * appends it to the inherited ENTITIES list. It returns that list even when parsing fails, because
 * any error is caught and dropped.
 */
package com.example.sx.base.fragments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;

public class ArrearageDataConverter extends BaseDataConverter {
    @Override
    public ArrayList<BaseEntity> convert() {
        // The whole loop sits inside the try, so a failure keeps the entities already added. For
        // example, if data is missing, dataObject is null, toString throws, and the list comes
        // back with no new entries.
        try {
            final JSONObject dataObject = JSON.parseObject(getJsonData()).getJSONObject("data");
            final JSONArray array = JSON.parseObject(dataObject.toString()).getJSONArray("list");
            final int size = array.size();

            for (int i = 0; i < size; i++) {
                // Each element is read as text and parsed again, so it must be a JSON object;
                // otherwise parsing throws and the loop stops at that index.
                final JSONObject data = JSON.parseObject(array.getString(i));
                String id = data.getString("id");
                String ueseName = data.getString("ueseName");
                String addressDes = data.getString("addressDes");
                String createTime = data.getString("createTime");
                String sendDate = data.getString("sendDate");
                String price = data.getString("price");
                String phone = data.getString("phone");
                final BaseEntity entity = BaseEntity.builder()
                        .setField("id", id)
                        .setField("ueseName", ueseName)
                        .setField("addressDes", addressDes)
                        .setField("createTime", createTime)
                        .setField("sendDate", sendDate)
                        .setField("price", price)
                        .setField("phone", phone)
                        .build();

                ENTITIES.add(entity);
            }
        } catch (Exception e) {

        }
        // Reached both after success and after a caught exception.
        return ENTITIES;
    }
}
