package com.example.sx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the shop's backend: each user's cart (paths in ShopServer).
 */
class CartRoutes {

    static void register(ShopServer server, final ShopState state) {
        server.route("/api/shopping/save", (body, reply) -> {
            final JSONArray cart = state.user(body).getJSONArray("cart");
            final JSONObject good = state.good(ShopState.need(body, "goodId"));
            final JSONObject spec = state.spec(good, ShopState.need(body, "skuId"));
            // 同一规格再加一次就是数量加一
            for (Object o : cart) {
                final JSONObject row = (JSONObject) o;
                if (row.getString("skuId").equals(spec.getString("id"))) {
                    change(row, spec, 1);
                    return null;
                }
            }
            final JSONObject row = new JSONObject(true);
            row.put("id", state.newId());
            row.put("goodId", good.getString("id"));
            row.put("skuId", spec.getString("id"));
            row.put("num", 0);
            change(row, spec, 1);
            cart.add(row);
            return null;
        });

        server.route("/api/shopping/list", (body, reply) -> {
            final JSONArray list = new JSONArray();
            for (Object row : state.user(body).getJSONArray("cart")) {
                list.add(item(state, (JSONObject) row));
            }
            return ShopState.page(list, body);
        });

        server.route("/api/shopping/update", (body, reply) -> {
            final JSONObject row = rows(state, state.user(body), ShopState.need(body, "id")).getJSONObject(0);
            final String type = ShopState.need(body, "type");
            if (!"1".equals(type) && !"0".equals(type)) {
                throw new ShopState.Fail("type只能是1（加一）或0（减一）");
            }
            change(row, state.spec(state.good(row.getString("goodId")), row.getString("skuId")),
                    "1".equals(type) ? 1 : -1);
            return null;
        });

        server.route("/api/shopping/delete", (body, reply) -> {
            final JSONObject user = state.user(body);
            user.getJSONArray("cart").removeAll(rows(state, user, ShopState.need(body, "ids")));
            return null;
        });
    }

    private static void change(JSONObject row, JSONObject spec, int by) {
        final int num = row.getIntValue("num") + by;
        if (num < 1) {
            throw new ShopState.Fail("数量不能少于1");
        }
        if (num > spec.getIntValue("stock")) {
            throw new ShopState.Fail("库存不足，仅剩" + spec.getIntValue("stock") + "件");
        }
        row.put("num", num);
    }

    /**
     * The user's cart rows named by the comma-joined ids; an id that isn't in the cart fails.
     */
    static JSONArray rows(ShopState state, JSONObject user, String ids) {
        final JSONArray rows = new JSONArray();
        for (String id : ids.split(",")) {
            final JSONObject row = ShopState.find(user.getJSONArray("cart"), id.trim());
            if (row == null) {
                throw new ShopState.Fail("购物车里没有这一项：" + id);
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * A cart row as the cart (goodImg, goodskuid, inventory) and the order items (img) read it.
     */
    static JSONObject item(ShopState state, JSONObject row) {
        final JSONObject good = state.good(row.getString("goodId"));
        final JSONObject spec = state.spec(good, row.getString("skuId"));
        final JSONObject item = new JSONObject(true);
        item.put("id", row.getString("id"));
        item.put("goodId", good.getString("id"));
        item.put("goodName", good.getString("name"));
        item.put("goodImg", good.getString("img").split(",")[0]);
        item.put("img", good.getString("img").split(",")[0]);
        item.put("goodskuid", spec.getString("id"));
        item.put("skuName", spec.getString("name"));
        item.put("price", spec.getString("price"));
        item.put("num", row.getIntValue("num"));
        item.put("inventory", spec.getIntValue("stock"));
        return item;
    }
}
