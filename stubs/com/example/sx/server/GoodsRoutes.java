package com.example.sx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/**
 * Stands in for the shop's backend: the home page, categories, search, goods detail, the
 * free-shipping rule and the delivery areas (paths in ShopServer).
 */
class GoodsRoutes {

    static void register(ShopServer server, final ShopState state) {
        server.route("/api/index/slideshow/list", (body, reply) ->
                ShopState.page(state.list("slideshow"), new JSONObject()));

        server.route("/api/index/category/list", (body, reply) ->
                ShopState.page(state.list("categories"), body));

        server.route("/api/index/good/list", (body, reply) ->
                ShopState.page(search(state, null, null), body));

        server.route("/api/index/search", (body, reply) ->
                ShopState.page(search(state, body.getString("goodName"), body.getString("categoryName")), body));

        server.route("/api/good/info", (body, reply) -> {
            final JSONObject good = state.good(ShopState.need(body, "id"));
            final JSONObject data = new JSONObject(true);
            data.put("id", good.getString("id"));
            data.put("name", good.getString("name"));
            data.put("des", good.getString("des"));
            data.put("img", good.getString("img"));
            data.put("list", good.getJSONArray("specs"));
            return data;
        });

        server.route("/api/good/pinkage/info", (body, reply) -> state.data().getJSONObject("pinkage"));

        server.route("/api/user/dispatching", (body, reply) -> state.list("dispatching"));
    }

    /**
     * The goods whose name holds the keyword and whose category has this name (either may be
     * empty), in the list form of the home feed and the search.
     */
    private static JSONArray search(ShopState state, String keyword, String categoryName) {
        String categoryId = null;
        if (categoryName != null && !categoryName.isEmpty()) {
            for (Object c : state.list("categories")) {
                if (categoryName.equals(((JSONObject) c).getString("name"))) {
                    categoryId = ((JSONObject) c).getString("id");
                }
            }
            if (categoryId == null) {
                return new JSONArray();
            }
        }
        final JSONArray result = new JSONArray();
        for (Object o : state.list("goods")) {
            final JSONObject good = (JSONObject) o;
            if ((keyword != null && !good.getString("name").contains(keyword.trim()))
                    || (categoryId != null && !categoryId.equals(good.getString("categoryId")))) {
                continue;
            }
            // 列表上显示最低价，购物车按钮加的是最低价的规格
            JSONObject cheapest = null;
            int inventory = 0;
            for (Object s : good.getJSONArray("specs")) {
                final JSONObject spec = (JSONObject) s;
                inventory += spec.getIntValue("stock");
                if (cheapest == null || new BigDecimal(spec.getString("price"))
                        .compareTo(new BigDecimal(cheapest.getString("price"))) < 0) {
                    cheapest = spec;
                }
            }
            final JSONObject item = new JSONObject(true);
            item.put("id", good.getString("id"));
            item.put("name", good.getString("name"));
            item.put("img", good.getString("img").split(",")[0]);
            item.put("minPrice", cheapest.getString("price"));
            item.put("skuId", cheapest.getString("id"));
            item.put("inventory", inventory);
            result.add(item);
        }
        return result;
    }
}
