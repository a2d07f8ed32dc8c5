/*
 * Parses data.list into entries holding integral, ueseName, createTime, updateTime and status, and
 * appends them to the inherited ENTITIES. Unlike FanyongInfoConverter, integral is stored
 * unchanged, and the status field is what FanyongInfoAdapter2 reads for its label. A missing data
 * object or list throws out of convert.
 */
package com.example.sx.base.activitys;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.util.ArrayList;

public class FanyongInfoConverter2 extends BaseDataConverter{
    //integral...ueseName...createTime..updateTime..status
    @Override
    public ArrayList<BaseEntity> convert() {
                final JSONObject jsonObject = JSON.parseObject(getJsonData());
                final JSONObject dataObject = jsonObject.getJSONObject("data");
                final String dataJson = dataObject.toString();
                final JSONObject object = JSON.parseObject(dataJson);
                // There is no null check, so a response without list fails on the size call below.
                final JSONArray array = object.getJSONArray("list");

                final int size = array.size();
                for (int i = 0; i < size; i++) {
                    final JSONObject data = JSON.parseObject(array.getString(i));
                    final String integral = data.getString("integral");
                    // The local is called nickName but holds ueseName, and it is stored under the
                    // ueseName key.
                    final String nickName = data.getString("ueseName");
                    final String createTime = data.getString("createTime");
                    final String updateTime = data.getString("updateTime");
                    // Kept as text; FanyongInfoAdapter2 compares it with "0" and "1", and any
                    // other value, including a missing one, does not show as pending or approved.
                    final String status = data.getString("status");

                    final BaseEntity entity = BaseEntity.builder()
                            .setField("integral", integral)
                            .setField("ueseName", nickName)
                            .setField("createTime", createTime)
                            .setField("updateTime", updateTime)
                            .setField("status", status)
                            .build();
                    // Appends to ENTITIES, so the caller must clear between loads to avoid
                    // repeated rows.
                    ENTITIES.add(entity);
                }

        return ENTITIES;
    }
}
