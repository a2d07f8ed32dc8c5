/*
 * Parses data.list into entries holding only integral, createTime and updateTime, and appends them
 * to the inherited ENTITIES. The integral is stored unchanged, with no sign or formatting. A
 * missing data object or list throws out of convert, since nothing here catches it.
 */
package com.example.sx.base.activitys;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;

public class FanyongInfoConverter3 extends BaseDataConverter{
    //integral...createTime..updateTime
    @Override
    public ArrayList<BaseEntity> convert() {
                final JSONObject jsonObject = JSON.parseObject(getJsonData());
                final JSONObject dataObject = jsonObject.getJSONObject("data");
                final String dataJson = dataObject.toString();
                final JSONObject object = JSON.parseObject(dataJson);
                // Each element of this array becomes one entry, so an empty list adds nothing and
                // returns ENTITIES as it stands.
                final JSONArray array = object.getJSONArray("list");

                final int size = array.size();
                for (int i = 0; i < size; i++) {
                    final JSONObject data = JSON.parseObject(array.getString(i));
                    // Read with getString, so a numeric integral such as 15 is stored as "15" and
                    // a missing one as null.
                    final String integral = data.getString("integral");
                    final String createTime = data.getString("createTime");
                    final String updateTime = data.getString("updateTime");

                    final BaseEntity entity = BaseEntity.builder()
                            .setField("integral", integral)
                            .setField("createTime", createTime)
                            .setField("updateTime", updateTime)
                            .build();
                    // Appends to the shared ENTITIES list, so entries from an earlier call remain
                    // unless the caller clears them.
                    ENTITIES.add(entity);
                }

        return ENTITIES;
    }
}
