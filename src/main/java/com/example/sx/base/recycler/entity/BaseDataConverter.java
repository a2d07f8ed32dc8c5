/*
 * Holds a raw JSON reply and the entity list a subclass builds from it. Callers set the JSON, call
 * convert, and clear the list before reusing the converter.
 */
package com.example.sx.base.recycler.entity;

import java.util.ArrayList;

/**
 * 数据转换基类：setJsonData 存下服务器的原始 JSON，convert 把它转成实体追加到 ENTITIES
 */
public abstract class BaseDataConverter {

    /**
     * Public and final so an adapter can be handed this same list instance.
     */
    public final ArrayList<BaseEntity> ENTITIES = new ArrayList<>();
    private String mJsonData = null;

    public abstract ArrayList<BaseEntity> convert();

    public BaseDataConverter setJsonData(String json) {
        this.mJsonData = json;
        return this;
    }

    public String getJsonData() {
        return mJsonData;
    }

    /**
     * Only the entity list is emptied; the stored JSON stays until setJsonData replaces it.
     */
    public void clearData() {
        ENTITIES.clear();
    }
}
