package com.example.sx.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the shop's backend (the api host NaturalApplication names), on the JDK's HTTP
 * server at 127.0.0.1. Requests are raw JSON POSTs whose values are strings, "userToken" being
 * the signed-in user's id; /sx/imgUpload is multipart/form-data with the file in part "file".
 * Replies are HTTP 200: {"code":0,"msg":"success","data":...}, or {"code":1,"msg":"..."} when a
 * request can't be served (404 for an unknown path). The state starts from shop-data.json.
 *
 * <pre>
 * path                       body keys besides userToken            data of the reply
 * -- GoodsRoutes (no user needed)
 * /api/index/slideshow/list  -                                      {list[] id,img}
 * /api/index/category/list   page,limit                             {list[] id,name,img}
 * /api/index/good/list       page,limit                             {list[] id,name,img,minPrice,skuId,inventory}
 * /api/index/search          goodName?,categoryName?,page,limit     same as good/list
 * /api/good/info             id                                     {id,name,des,img "a,b",list[] id,name,price,stock}
 * /api/good/pinkage/info     -                                      {name,des (threshold),money (fee)}
 * /api/user/dispatching      -                                      [ {name,list[] city} ]
 * -- CartRoutes
 * /api/shopping/save         goodId,skuId                           - (same sku again: num+1)
 * /api/shopping/list         page,limit                             {list[] id,goodId,goodImg,goodName,goodskuid,skuName,price,num,inventory,img}
 * /api/shopping/update       id,type ("1" +1, "0" -1)               -
 * /api/shopping/delete       ids ("1,2")                            -
 * -- OrderRoutes
 * /api/order/save            ids (cart rows)                        {price}
 * /api/order/goods           ids                                    {orderDesEntityList[] (cart rows)}
 * /api/order/submit          ids,addressId,sendDate,payType,couponId?  {orderId,price}   new order "0"
 * /api/order/pay             orderId                                -   "0" unpaid -> "1" paid
 * /api/user/order/list       status?,page,limit                     {list[] id,ueseName,addressDes,createTime,sendDate,price,phone,status}
 * /api/user/order/info       orderId                                {id,...,orderDesEntityList[] id,goodName,skuName,img,price,num}
 * /api/user/order/take       orderId                                -   "2" to receive -> "3" done
 * -- UserRoutes
 * /api/user/login            phone,password (no userToken)          {id,nickName}
 * /api/user/info             -                                      {id,nickName,headImg,phone}
 * /api/user/update           headImg?,nickName                      -
 * /sx/imgUpload              multipart: file                        no data; top-level "pricePath"
 * /api/user/company/info     -                                      {phone}
 * /api/user/address/list     -                                      {list[] id,ueseName,phone,des,status ("1" default)}
 * /api/user/address/save     id? (none = new),ueseName,phone,des    {id}
 * /api/user/address/delete   id                                     -   (not the default)
 * /api/user/updateStatus     id,status ("1" = make default)         -
 * -- MoneyRoutes
 * /api/user/money            -                                      {money}
 * /api/user/integral/list    type ("1" rebate,"2" consumption,"3" withdrawal),page,limit
 *                                                                   {list[] integral,nickName,ueseName,createTime,updateTime,status}
 * /api/user/embody           commission,num (account)               {money}   withdrawal record status "0"
 * /api/index/coupon          page,limit                             {list[] id,name,des,condition,money,endDate,isGet}
 * /api/user/get/coupon       couponId                               -
 * /api/user/coupon/list      status ("0" usable,"1" used/expired),price?
 *                                                                   [ couponId,couponName,couponDes,couponEndDate,condition,money,status ]
 * </pre>
 */
public class ShopServer {

    /**
     * One path: gets the request body, returns what goes under "data" (null for none); a top-level
     * field can be put into reply.
     */
    public interface Route {
        Object handle(JSONObject body, JSONObject reply) throws IOException;
    }

    private final Map<String, Route> mRoutes = new HashMap<>();
    private final ShopState mState = new ShopState();
    private HttpServer mServer;

    public ShopServer() {
        GoodsRoutes.register(this, mState);
        CartRoutes.register(this, mState);
        OrderRoutes.register(this, mState);
        UserRoutes.register(this, mState);
        MoneyRoutes.register(this, mState);
    }

    void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /**
     * Starts listening on 127.0.0.1; port 0 takes any free port (see getPort). No executor is set,
     * so the requests are served one at a time on the server's own thread.
     */
    public ShopServer start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::serve);
        mServer.start();
        return this;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        final JSONObject reply = new JSONObject(true);
        reply.put("code", 0);
        reply.put("msg", "success");
        try {
            final Route route = mRoutes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                throw new ShopState.Fail("没有这个接口：" + exchange.getRequestURI().getPath());
            }
            final byte[] in = readAll(exchange.getRequestBody());
            final String type = exchange.getRequestHeaders().getFirst("Content-Type");
            final JSONObject body;
            if (type != null && type.startsWith("multipart/form-data")) {
                body = multipart(in, type);
            } else {
                body = in.length == 0 ? new JSONObject() : JSON.parseObject(new String(in, StandardCharsets.UTF_8));
            }
            final Object data = route.handle(body == null ? new JSONObject() : body, reply);
            if (data != null) {
                reply.put("data", data);
            }
        } catch (ShopState.Fail e) {
            reply.clear();
            reply.put("code", mRoutes.containsKey(exchange.getRequestURI().getPath()) ? 1 : 404);
            reply.put("msg", e.getMessage());
        } catch (JSONException | ClassCastException e) {
            reply.clear();
            reply.put("code", 400);
            reply.put("msg", "请求不是JSON对象：" + e.getMessage());
        } catch (RuntimeException e) {
            reply.clear();
            reply.put("code", 500);
            reply.put("msg", "服务器出错：" + e);
        }
        final byte[] out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /**
     * The parts of a multipart/form-data body: text parts as strings, a file part as its bytes
     * under its name and the file's name under name + "Name".
     */
    private static JSONObject multipart(byte[] in, String type) {
        final JSONObject body = new JSONObject();
        final byte[] all = new byte[in.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(in, 0, all, 2, in.length);
        final byte[] sep = ("\r\n--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))
                .getBytes(StandardCharsets.ISO_8859_1);
        final byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(all, sep, 0);
        while (at >= 0 && at + sep.length + 2 <= all.length && all[at + sep.length] != '-') {
            final int start = at + sep.length + 2;
            final int next = indexOf(all, sep, start);
            final int headEnd = indexOf(all, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            final String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
            final byte[] content = Arrays.copyOfRange(all, headEnd + blank.length, next);
            final Matcher name = NAME.matcher(head);
            final Matcher fileName = FILE_NAME.matcher(head);
            if (name.find()) {
                if (fileName.find()) {
                    body.put(name.group(1), content);
                    body.put(name.group(1) + "Name", fileName.group(1));
                } else {
                    body.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
        return body;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Starts the stand-in alone: args[0] is the port (default 8080). README: mvn -B compile
     * exec:java -Dexec.mainClass=com.example.sx.server.ShopServer -Dexec.arguments=8080
     */
    public static void main(String[] args) throws IOException {
        final ShopServer server = new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop backend stand-in listening on http://127.0.0.1:" + server.getPort());
    }
}
