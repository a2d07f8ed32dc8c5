package com.example.sx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/**
 * Stands in for the shop's backend: the balance, the money records (type "1" rebates, "2"
 * consumption, "3" withdrawals with status "0" under review, "1" done, "2" refused),
 * withdrawing, and the coupons with who claimed them (paths in ShopServer).
 */
class MoneyRoutes {

    static void register(ShopServer server, final ShopState state) {
        server.route("/api/user/money", (body, reply) -> balance(state.user(body)));

        server.route("/api/user/integral/list", (body, reply) -> {
            final String userId = state.user(body).getString("id");
            final String type = ShopState.need(body, "type");
            final JSONArray list = new JSONArray();
            final JSONArray records = state.list("records");
            // 新的记录在前
            for (int i = records.size() - 1; i >= 0; i--) {
                final JSONObject record = records.getJSONObject(i);
                if (record.getString("userId").equals(userId) && record.getString("type").equals(type)) {
                    list.add(record);
                }
            }
            return ShopState.page(list, body);
        });

        server.route("/api/user/embody", (body, reply) -> {
            final JSONObject user = state.user(body);
            final BigDecimal commission = ShopState.amount(ShopState.need(body, "commission"));
            final String account = ShopState.need(body, "num");
            final BigDecimal balance = new BigDecimal(user.getString("balance"));
            if (commission.signum() <= 0) {
                throw new ShopState.Fail("提现金额须大于0");
            }
            if (commission.compareTo(balance) > 0) {
                throw new ShopState.Fail("提现金额不能大于余额" + ShopState.money(balance));
            }
            user.put("balance", ShopState.money(balance.subtract(commission)));
            record(state, user, "3", ShopState.money(commission), "0").put("num", account);
            return balance(user);
        });

        server.route("/api/index/coupon", (body, reply) -> {
            final JSONObject user = state.userOrNull(body);
            final JSONArray list = new JSONArray();
            for (Object o : state.list("coupons")) {
                final JSONObject coupon = (JSONObject) o;
                if (expired(coupon)) {
                    continue;
                }
                final JSONObject item = new JSONObject(true);
                item.putAll(coupon);
                item.put("isGet", user != null && claim(user, coupon.getString("id")) != null ? "1" : "0");
                list.add(item);
            }
            return ShopState.page(list, body);
        });

        server.route("/api/user/get/coupon", (body, reply) -> {
            final JSONObject user = state.user(body);
            final JSONObject coupon = coupon(state, ShopState.need(body, "couponId"));
            if (claim(user, coupon.getString("id")) != null) {
                throw new ShopState.Fail("已经领取过这张优惠券了");
            }
            if (expired(coupon)) {
                throw new ShopState.Fail("优惠券已过期");
            }
            final JSONObject claim = new JSONObject(true);
            claim.put("couponId", coupon.getString("id"));
            claim.put("used", "0");
            user.getJSONArray("coupons").add(claim);
            return null;
        });

        server.route("/api/user/coupon/list", (body, reply) -> {
            final JSONObject user = state.user(body);
            final String status = ShopState.need(body, "status");
            final String price = body.getString("price");
            final JSONArray list = new JSONArray();
            for (Object o : user.getJSONArray("coupons")) {
                final JSONObject claim = (JSONObject) o;
                final JSONObject coupon = coupon(state, claim.getString("couponId"));
                final boolean usable = "0".equals(claim.getString("used")) && !expired(coupon);
                if (!status.equals(usable ? "0" : "1") || (usable && price != null && !price.isEmpty()
                        && new BigDecimal(coupon.getString("condition")).compareTo(ShopState.amount(price)) > 0)) {
                    continue;
                }
                final JSONObject item = new JSONObject(true);
                item.put("couponId", coupon.getString("id"));
                item.put("couponName", coupon.getString("name"));
                item.put("couponDes", coupon.getString("des"));
                item.put("couponEndDate", coupon.getString("endDate"));
                item.put("condition", coupon.getString("condition"));
                item.put("money", coupon.getString("money"));
                item.put("status", status);
                list.add(item);
            }
            return list;
        });
    }

    /**
     * The user's unused, unexpired claim of the coupon, if the order total meets its condition.
     */
    static JSONObject usableClaim(JSONObject user, JSONObject coupon, BigDecimal total) {
        final JSONObject claim = claim(user, coupon.getString("id"));
        if (claim == null) {
            throw new ShopState.Fail("没有领取这张优惠券");
        }
        if (!"0".equals(claim.getString("used"))) {
            throw new ShopState.Fail("优惠券已使用");
        }
        if (expired(coupon)) {
            throw new ShopState.Fail("优惠券已过期");
        }
        if (new BigDecimal(coupon.getString("condition")).compareTo(total) > 0) {
            throw new ShopState.Fail("订单金额未满" + coupon.getString("condition") + "元，不能用这张优惠券");
        }
        return claim;
    }

    /**
     * Adds a money record of the user and returns it.
     */
    static JSONObject record(ShopState state, JSONObject user, String type, String integral, String status) {
        final JSONObject record = new JSONObject(true);
        record.put("id", state.newId());
        record.put("userId", user.getString("id"));
        record.put("type", type);
        record.put("integral", integral);
        record.put("nickName", user.getString("nickName"));
        record.put("ueseName", user.getString("nickName"));
        record.put("createTime", ShopState.now());
        record.put("updateTime", ShopState.now());
        record.put("status", status);
        state.list("records").add(record);
        return record;
    }

    private static JSONObject balance(JSONObject user) {
        final JSONObject data = new JSONObject(true);
        data.put("money", user.getString("balance"));
        return data;
    }

    private static JSONObject claim(JSONObject user, String couponId) {
        for (Object o : user.getJSONArray("coupons")) {
            if (((JSONObject) o).getString("couponId").equals(couponId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean expired(JSONObject coupon) {
        return coupon.getString("endDate").compareTo(ShopState.today()) < 0;
    }

    static JSONObject coupon(ShopState state, String id) {
        final JSONObject coupon = ShopState.find(state.list("coupons"), id);
        if (coupon == null) {
            throw new ShopState.Fail("优惠券不存在：" + id);
        }
        return coupon;
    }
}
