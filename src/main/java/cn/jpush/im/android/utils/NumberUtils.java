/*
 * String helpers for SQL selection clauses, plus a long parser that never throws.
 */
package cn.jpush.im.android.utils;

import android.text.TextUtils;

import java.util.Collection;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * "a = ? AND b = ?", 每列一个参数.
     */
    public static String buildSelection(String[] columns) {
        // e.g. {"uid", "app_key"} gives "uid = ? AND app_key = ?"; an empty array gives "".
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(column).append(" = ?");
        }
        return sb.toString();
    }

    /**
     * "column IN (1,2,3)"; 没有 id 时返回 "".
     */
    public static String buildInClause(String column, Collection<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return "";
        }
        // TextUtils.join writes each id's toString in the collection's order, e.g. column "uid"
        // with ids 3 and 8 gives "uid IN (3,8)".
        return column + " IN (" + TextUtils.join(",", ids) + ")";
    }

    // 不是数字时为 0
    public static long parseLong(String s) {
        try {
            // A null, empty or out-of-range string such as "9223372036854775808" lands in the
            // catch and gives 0.
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
