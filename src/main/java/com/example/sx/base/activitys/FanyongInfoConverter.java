/*
 * Parses data.list from the response into entries holding integral, nickName, createTime and
 * updateTime, and appends them to the inherited ENTITIES. The integral is stored with a leading
 * plus sign, so 20 becomes "+20". There is no catch, so a missing data object or list throws out
 * of convert.
 */
package com.example.sx.base.activitys;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;

public class FanyongInfoConverter extends BaseDataConverter{
//integral...nickName...createTime..updateTime
    @Override
    public ArrayList<BaseEntity> convert() {
                final JSONObject jsonObject = JSON.parseObject(getJsonData());
                final JSONObject dataObject = jsonObject.getJSONObject("data");
                // data is serialized and parsed again, giving a separate object with the same
                // content.
                final String dataJson = dataObject.toString();
                final JSONObject object = JSON.parseObject(dataJson);
                final JSONArray array = object.getJSONArray("list");

                final int size = array.size();
                for (int i = 0; i < size; i++) {
                    final JSONObject data = JSON.parseObject(array.getString(i));
                    // Plain string concatenation, so a missing integral is stored as "+null".
                    final String integral = "+" + data.getString("integral");
                    final String nickName = data.getString("nickName");
                    final String createTime = data.getString("createTime");
                    final String updateTime = data.getString("updateTime");

                    final BaseEntity entity = BaseEntity.builder()
                            .setField("integral", integral)
                            .setField("nickName", nickName)
                            .setField("createTime", createTime)
                            .setField("updateTime", updateTime)
                            .build();
                    // Appends rather than replaces: entries from an earlier convert stay unless
                    // the caller clears them first.
                    ENTITIES.add(entity);
                }

        return ENTITIES;
    }
}
