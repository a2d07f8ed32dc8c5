/*
 * Turns the order-info response into one BaseEntity per line item. It reads
 * data.orderDesEntityList and copies goodName, num, skuName, img, price and id from each item,
 * adding a computed sumPrice. Entries are appended to the inherited ENTITIES list, so callers
 * clear it first, as both order activities do with clearData. A response without a data object
 * throws out of convert, while a failure inside the item loop stops the loop and keeps the entries
 * already added.
 */
package com.example.sx.base.activitys;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.sx.base.recycler.entity.BaseDataConverter;
import com.example.sx.base.recycler.entity.BaseEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DingdanInfoConverter extends BaseDataConverter{
    /**
     * Shared across loop iterations, but rewritten for every item before it is stored.
     */
    private String sumPrice;
    @Override
    public ArrayList<BaseEntity> convert() {
                final JSONObject jsonObject = JSON.parseObject(getJsonData());
                final JSONObject dataObject = jsonObject.getJSONObject("data");
                // data is serialized and parsed again, giving a separate object with the same
                // content.
                final String dataJson = dataObject.toString();
                final JSONObject object = JSON.parseObject(dataJson);
                final JSONArray array = object.getJSONArray("orderDesEntityList");
                // If orderDesEntityList is absent, array is null and size throws; the outer catch
                // absorbs this, and convert returns ENTITIES as it stands.
                try {
                final int size = array.size();
                for (int i = 0; i < size; i++) {
                    final JSONObject data = JSON.parseObject(array.getString(i));
                    final String goodName = data.getString("goodName");
                    final String num = data.getString("num");
                    final String skuName = data.getString("skuName");
                    final String img = data.getString("img");
                    final String price = data.getString("price");
                    final String id = data.getString("id");
                    try {
                        // Line total is price × num, e.g. price 6.5 and num 2 give 13.0, formatted
                        // as "13.00". A missing or non-numeric price or num, such as num "2.0",
                        // leaves sumPrice empty instead.
                        Double price2 = Double.parseDouble(price);
                        int num2 = Integer.valueOf(num);
                        Double sumPrice2 = price2*num2;
                        // "#0.00" keeps at least one integer digit and exactly two decimals, so
                        // 0.5 prints as "0.50".
                        DecimalFormat df=new DecimalFormat("#0.00");
                        sumPrice = df.format(sumPrice2);
                    }catch (Exception e){
                        sumPrice = "";
                    }
                    final BaseEntity entity = BaseEntity.builder()
                            .setField("goodName", goodName)
                            .setField("num", num)
                            .setField("skuName", skuName)
                            .setField("img", img)
                            .setField("price", price)
                            .setField("sumPrice", sumPrice)
                            .setField("id", id)
                            .build();
                    ENTITIES.add(entity);
                }
            }catch (Exception e){

            }
        return ENTITIES;
    }
}
