package com.example.sx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Stands in for the shop's backend: settling the cart, placing and paying an order, and the
 * user's orders by state: "0" unpaid, "1" paid, "2" to receive, "3" done (paths in ShopServer).
 */
class OrderRoutes {

    static void register(ShopServer server, final ShopState state) {
        server.route("/api/order/save", (body, reply) -> {
            final JSONObject data = new JSONObject(true);
            data.put("price", ShopState.money(total(items(state,
                    CartRoutes.rows(state, state.user(body), ShopState.need(body, "ids"))))));
            return data;
        });

        server.route("/api/order/goods", (body, reply) -> {
            final JSONObject data = new JSONObject(true);
            data.put("orderDesEntityList",
                    items(state, CartRoutes.rows(state, state.user(body), ShopState.need(body, "ids"))));
            return data;
        });

        server.route("/api/order/submit", (body, reply) -> {
            final JSONObject user = state.user(body);
            final JSONArray rows = CartRoutes.rows(state, user, ShopState.need(body, "ids"));
            final JSONArray items = items(state, rows);
            final JSONObject address = ShopState.find(user.getJSONArray("addresses"), ShopState.need(body, "addressId"));
            if (address == null) {
                throw new ShopState.Fail("收货地址不存在");
            }
            final String sendDate = ShopState.need(body, "sendDate");
            final String payType = ShopState.need(body, "payType");
            final BigDecimal total = total(items);
            BigDecimal price = total;
            JSONObject claim = null;
            final String couponId = body.getString("couponId");
            if (couponId != null && !couponId.isEmpty()) {
                final JSONObject coupon = MoneyRoutes.coupon(state, couponId);
                claim = MoneyRoutes.usableClaim(user, coupon, total);
                price = price.subtract(new BigDecimal(coupon.getString("money")));
            }
            // 包邮规则按商品总价算，和购物车一致
            final JSONObject pinkage = state.data().getJSONObject("pinkage");
            if (total.compareTo(new BigDecimal(pinkage.getString("des"))) < 0) {
                price = price.add(new BigDecimal(pinkage.getString("money")));
            }
            price = price.max(BigDecimal.ZERO);
            // 检查都通过后再改状态：扣库存、移出购物车、用掉优惠券
            for (Object o : rows) {
                final JSONObject row = (JSONObject) o;
                final JSONObject spec = state.spec(state.good(row.getString("goodId")), row.getString("skuId"));
                spec.put("stock", spec.getIntValue("stock") - row.getIntValue("num"));
            }
            user.getJSONArray("cart").removeAll(rows);
            if (claim != null) {
                claim.put("used", "1");
            }
            final JSONObject order = new JSONObject(true);
            order.put("id", state.newId());
            order.put("userId", user.getString("id"));
            order.put("status", "0");
            order.put("ueseName", address.getString("ueseName"));
            order.put("phone", address.getString("phone"));
            order.put("addressDes", address.getString("des"));
            order.put("createTime", ShopState.now());
            order.put("sendDate", sendDate);
            order.put("price", ShopState.money(price));
            order.put("payType", payType);
            order.put("couponId", claim != null ? couponId : "");
            for (Object o : items) {
                final JSONObject item = (JSONObject) o;
                item.put("id", state.newId());
                item.keySet().retainAll(Arrays.asList("id", "goodName", "skuName", "img", "price", "num"));
            }
            order.put("items", items);
            state.list("orders").add(order);
            final JSONObject data = new JSONObject(true);
            data.put("orderId", order.getString("id"));
            data.put("price", order.getString("price"));
            return data;
        });

        server.route("/api/order/pay", (body, reply) -> {
            final JSONObject user = state.user(body);
            final JSONObject order = order(state, user, body);
            if (!"0".equals(order.getString("status"))) {
                throw new ShopState.Fail("订单已支付");
            }
            order.put("status", "1");
            MoneyRoutes.record(state, user, "2", order.getString("price"), "1");
            return null;
        });

        server.route("/api/user/order/list", (body, reply) -> {
            final String userId = state.user(body).getString("id");
            final String status = body.getString("status");
            final JSONArray list = new JSONArray();
            final JSONArray orders = state.list("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                final JSONObject order = orders.getJSONObject(i);
                if (order.getString("userId").equals(userId)
                        && (status == null || status.isEmpty() || status.equals(order.getString("status")))) {
                    list.add(head(order));
                }
            }
            // 新的订单在前（同一秒下的单，后下的在前）
            list.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
            return ShopState.page(list, body);
        });

        server.route("/api/user/order/info", (body, reply) -> {
            final JSONObject order = order(state, state.user(body), body);
            final JSONObject data = head(order);
            data.put("orderDesEntityList", order.getJSONArray("items"));
            return data;
        });

        server.route("/api/user/order/take", (body, reply) -> {
            final JSONObject order = order(state, state.user(body), body);
            if (!"2".equals(order.getString("status"))) {
                throw new ShopState.Fail("订单不是待收货状态，不能确认收货");
            }
            order.put("status", "3");
            return null;
        });
    }

    /**
     * The cart rows, checked against the stock, as order items.
     */
    private static JSONArray items(ShopState state, JSONArray rows) {
        final JSONArray items = new JSONArray();
        for (Object row : rows) {
            final JSONObject item = CartRoutes.item(state, (JSONObject) row);
            if (item.getIntValue("num") > item.getIntValue("inventory")) {
                throw new ShopState.Fail(item.getString("goodName") + "库存不足");
            }
            items.add(item);
        }
        return items;
    }

    private static BigDecimal total(JSONArray items) {
        BigDecimal total = BigDecimal.ZERO;
        for (Object o : items) {
            final JSONObject item = (JSONObject) o;
            total = total.add(new BigDecimal(item.getString("price")).multiply(new BigDecimal(item.getIntValue("num"))));
        }
        return total;
    }

    private static JSONObject order(ShopState state, JSONObject user, JSONObject body) {
        final JSONObject order = ShopState.find(state.list("orders"), ShopState.need(body, "orderId"));
        if (order == null || !order.getString("userId").equals(user.getString("id"))) {
            throw new ShopState.Fail("订单不存在：" + body.getString("orderId"));
        }
        return order;
    }

    private static JSONObject head(JSONObject order) {
        final JSONObject head = new JSONObject(true);
        for (String key : new String[]{"id", "ueseName", "addressDes", "createTime", "sendDate", "price", "phone", "status"}) {
            head.put(key, order.getString(key));
        }
        return head;
    }
}
