package com.example.sx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Stands in for the shop's backend: its whole state (users with their carts, addresses, coupons
 * and balance; categories, goods, orders and money records), read from shop-data.json and then
 * changed by the requests. ShopServer serves one request at a time, on its HTTP server's one thread.
 */
public class ShopState {

    private final JSONObject mData;
    // 新建的购物车、地址、订单和记录都从这里取编号
    private int mNextId = 10001;
    private File mUploadDir;

    ShopState() {
        try (InputStream in = ShopState.class.getResourceAsStream("shop-data.json")) {
            mData = JSON.parseObject(new String(ShopServer.readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("shop-data.json can't be read", e);
        }
    }

    /**
     * A request that can't be served; ShopServer answers it with a non-zero code and this msg.
     */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    public JSONObject data() {
        return mData;
    }

    public JSONArray list(String key) {
        return mData.getJSONArray(key);
    }

    public String newId() {
        return String.valueOf(mNextId++);
    }

    /**
     * The signed-in user, found by the userToken (the user's id) the app sends.
     */
    public JSONObject user(JSONObject body) {
        final String token = body.getString("userToken");
        if (token == null || token.isEmpty()) {
            throw new Fail("请先登录");
        }
        final JSONObject user = find(list("users"), token);
        if (user == null) {
            throw new Fail("用户不存在，请重新登录");
        }
        return user;
    }

    /**
     * The user when a userToken is sent, else null.
     */
    public JSONObject userOrNull(JSONObject body) {
        final String token = body.getString("userToken");
        return token == null || token.isEmpty() ? null : user(body);
    }

    public JSONObject good(String id) {
        final JSONObject good = find(list("goods"), id);
        if (good == null) {
            throw new Fail("商品不存在：" + id);
        }
        return good;
    }

    public JSONObject spec(JSONObject good, String skuId) {
        final JSONObject spec = find(good.getJSONArray("specs"), skuId);
        if (spec == null) {
            throw new Fail("该商品没有这个规格：" + skuId);
        }
        return spec;
    }

    public File uploadDir() throws IOException {
        if (mUploadDir == null) {
            mUploadDir = Files.createTempDirectory("shop-upload").toFile();
        }
        return mUploadDir;
    }

    public static JSONObject find(JSONArray array, String id) {
        for (int i = 0; i < array.size(); i++) {
            if (array.getJSONObject(i).getString("id").equals(id)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The value of a field that the request can't do without.
     */
    public static String need(JSONObject body, String key) {
        final String value = body.getString(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Fail("缺少参数：" + key);
        }
        return value.trim();
    }

    /**
     * One page of the array as {list: [...]}, by the "page" and "limit" sent (all when absent).
     */
    public static JSONObject page(JSONArray all, JSONObject body) {
        final JSONObject result = new JSONObject(true);
        try {
            final int page = body.containsKey("page") ? Integer.parseInt(body.getString("page")) : 1;
            final int limit = body.containsKey("limit") ? Integer.parseInt(body.getString("limit")) : all.size();
            final int from = Math.max(0, (page - 1) * limit);
            result.put("list", new JSONArray(from >= all.size() ? new ArrayList<>()
                    : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)))));
        } catch (NumberFormatException e) {
            throw new Fail("page和limit须为数字");
        }
        return result;
    }

    public static BigDecimal amount(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            throw new Fail("金额格式不对：" + value);
        }
    }

    public static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
