/*
 * A record of row values kept in insertion order; fields are set directly or through a Builder,
 * and readers get them back as strings.
 */
package com.example.sx.base.recycler.entity;

import java.util.LinkedHashMap;

/**
 * 列表通用实体：字段按放入顺序保存在一个 LinkedHashMap 里
 */
public class BaseEntity {

    private final LinkedHashMap<Object, Object> FIELDS = new LinkedHashMap<>();

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns null for a missing key or a null value; any other stored object comes back through
     * toString.
     */
    public String getField(String key) {
        final Object value = FIELDS.get(key);
        return value == null ? null : value.toString();
    }

    public BaseEntity setField(String key, String value) {
        FIELDS.put(key, value);
        return this;
    }

    /**
     * Hands out the live map, so changes made through it show up in the entity.
     */
    public LinkedHashMap<?, ?> getFields() {
        return FIELDS;
    }

    public static final class Builder {
        private final BaseEntity ENTITY = new BaseEntity();

        public Builder setField(String key, String value) {
            ENTITY.setField(key, value);
            return this;
        }

        /**
         * Returns the same instance on every call, so later setField calls on this Builder still
         * change an entity already built.
         */
        public BaseEntity build() {
            return ENTITY;
        }
    }
}
