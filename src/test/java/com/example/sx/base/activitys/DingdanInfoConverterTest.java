/*
 * Checks that the order-detail converter turns each entry of a JSON reply's orderDesEntityList
 * into one entity with a computed line total. It also checks that the converter can be cleared and
 * then fed the same reply again.
 */
package com.example.sx.base.activitys;

import static org.junit.Assert.assertEquals;

import com.example.sx.base.recycler.entity.BaseEntity;

import org.junit.Test;

import java.util.List;

public class DingdanInfoConverterTest {

    @Test
    public void anOrderReplyBecomesItemsWithLineTotals() {
        final DingdanInfoConverter converter = new DingdanInfoConverter();
        final String reply = "{\"code\":0,\"data\":{\"orderDesEntityList\":["
                + "{\"goodName\":\"苹果\",\"num\":3,\"skuName\":\"5斤\",\"img\":\"/a.png\",\"price\":12.5,\"id\":7},"
                + "{\"goodName\":\"梨\",\"num\":\"x\",\"skuName\":\"1箱\",\"img\":\"/b.png\",\"price\":2,\"id\":8}]}}";
        // setJsonData returns the converter itself, so the reply set here is the one the chained
        // convert call parses.
        final List<BaseEntity> items = converter.setJsonData(reply).convert();
        assertEquals(2, items.size());
        assertEquals("苹果", items.get(0).getField("goodName"));
        // The total is price times quantity: 12.5 × 3 = 37.5, written with two decimals as
        // "37.50".
        assertEquals("37.50", items.get(0).getField("sumPrice"));
        // The numeric id 7 comes back as the string "7".
        assertEquals("7", items.get(0).getField("id"));
        // 数量不是数字时小计为空
        assertEquals("", items.get(1).getField("sumPrice"));

        // After clearData, converting the same reply must give exactly two items again, so the
        // second run does not add to the first run's list.
        converter.clearData();
        assertEquals(2, converter.setJsonData(reply).convert().size());
    }
}
