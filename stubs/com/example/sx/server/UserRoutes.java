package com.example.sx.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

/**
 * Stands in for the shop's backend: sign-in (the plain stand-in of the sign-in service), the
 * profile, the avatar upload, the company phone and the user's addresses (paths in ShopServer).
 */
class UserRoutes {

    static void register(ShopServer server, final ShopState state) {
        server.route("/api/user/login", (body, reply) -> {
            final String phone = ShopState.need(body, "phone");
            final String password = ShopState.need(body, "password");
            for (Object o : state.list("users")) {
                final JSONObject user = (JSONObject) o;
                if (phone.equals(user.getString("phone")) && password.equals(user.getString("password"))) {
                    final JSONObject data = new JSONObject(true);
                    data.put("id", user.getString("id"));
                    data.put("nickName", user.getString("nickName"));
                    return data;
                }
            }
            throw new ShopState.Fail("手机号或密码错误");
        });

        server.route("/api/user/info", (body, reply) -> {
            final JSONObject user = state.user(body);
            final JSONObject data = new JSONObject(true);
            for (String key : new String[]{"id", "nickName", "headImg", "phone"}) {
                data.put(key, user.getString(key));
            }
            return data;
        });

        server.route("/api/user/update", (body, reply) -> {
            final JSONObject user = state.user(body);
            final String nickName = ShopState.need(body, "nickName");
            final String headImg = body.getString("headImg");
            if (headImg != null && !headImg.isEmpty()) {
                user.put("headImg", headImg);
            }
            user.put("nickName", nickName);
            return null;
        });

        // 头像文件存在临时目录里，回复顶层的 pricePath 是它的相对路径
        server.route("/sx/imgUpload", (body, reply) -> {
            if (!(body.get("file") instanceof byte[])) {
                throw new ShopState.Fail("缺少上传的文件（file）");
            }
            final String name = body.getString("fileName");
            final String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
            final String fileName = state.newId() + ext.replaceAll("[^.A-Za-z0-9]", "");
            Files.write(new File(state.uploadDir(), fileName).toPath(), (byte[]) body.get("file"));
            reply.put("pricePath", "/upload/head/" + fileName);
            return null;
        });

        server.route("/api/user/company/info", (body, reply) -> {
            final JSONObject data = new JSONObject(true);
            data.put("phone", state.data().getString("companyPhone"));
            return data;
        });

        server.route("/api/user/address/list", (body, reply) -> {
            final JSONObject data = new JSONObject(true);
            data.put("list", state.user(body).getJSONArray("addresses"));
            return data;
        });

        server.route("/api/user/address/save", (body, reply) -> {
            final JSONArray addresses = state.user(body).getJSONArray("addresses");
            final String ueseName = ShopState.need(body, "ueseName");
            final String phone = ShopState.need(body, "phone");
            final String des = ShopState.need(body, "des");
            final String id = body.getString("id");
            final JSONObject address;
            if (id == null || id.isEmpty()) {
                address = new JSONObject(true);
                address.put("id", state.newId());
                // 第一个地址就是默认地址
                address.put("status", addresses.isEmpty() ? "1" : "0");
                addresses.add(address);
            } else {
                address = address(addresses, id);
            }
            address.put("ueseName", ueseName);
            address.put("phone", phone);
            address.put("des", des);
            final JSONObject data = new JSONObject(true);
            data.put("id", address.getString("id"));
            return data;
        });

        server.route("/api/user/address/delete", (body, reply) -> {
            final JSONArray addresses = state.user(body).getJSONArray("addresses");
            final JSONObject address = address(addresses, ShopState.need(body, "id"));
            if ("1".equals(address.getString("status"))) {
                throw new ShopState.Fail("不能删除默认地址");
            }
            addresses.remove(address);
            return null;
        });

        server.route("/api/user/updateStatus", (body, reply) -> {
            final JSONArray addresses = state.user(body).getJSONArray("addresses");
            final JSONObject address = address(addresses, ShopState.need(body, "id"));
            final String status = ShopState.need(body, "status");
            if ("1".equals(status)) {
                for (Object o : addresses) {
                    ((JSONObject) o).put("status", "0");
                }
            }
            address.put("status", "1".equals(status) ? "1" : "0");
            return null;
        });
    }

    private static JSONObject address(JSONArray addresses, String id) {
        final JSONObject address = ShopState.find(addresses, id);
        if (address == null) {
            throw new ShopState.Fail("地址不存在：" + id);
        }
        return address;
    }
}
