// Stand-in for the SDK's back end (a game's server is not rebuilt): a small HTTP server on the JDK's
// com.sun.net.httpserver, on the port of the server address in the app's settings. It verifies
// logins, creates orders, deducts game coins and keeps role reports. Balances start at 0 (unpaid);
// only a test's own call to setBalance gives one.
package com.syvidex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkBackend {
    private static final String SETTINGS = "src/main/assets/msdk_config.properties";

    private final HttpServer server;
    private final String payUrl;
    private final Map<String, String> uidByPuid = new HashMap<String, String>();
    private final Map<String, String> tokenByUid = new HashMap<String, String>();
    private final Map<String, Integer> balanceByOpenid = new HashMap<String, Integer>();
    private final Map<String, JSONObject> orderByMoid = new HashMap<String, JSONObject>();
    private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    private int orderCount = 0;

    private interface Handler {
        JSONObject handle(Map<String, String> params) throws JSONException;
    }

    /** Starts on the port of the settings' server address. */
    public static SdkBackend start() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS)) {
            settings.load(in);
        }
        return new SdkBackend(settings.getProperty("server"));
    }

    private SdkBackend(String address) throws IOException {
        URI uri = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        payUrl = address + "/pay";
        route("/verify", this::verify);
        route("/order", this::order);
        route("/pay", this::pay);
        route("/report", this::report);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void setBalance(String openid, int coins) {
        balanceByOpenid.put(openid, coins);
    }

    public synchronized int balance(String openid) {
        return balanceByOpenid.getOrDefault(openid, 0);
    }

    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<Map<String, String>>(reports);
    }

    private void route(String path, final Handler handler) {
        server.createContext(path, exchange -> {
            byte[] body;
            try {
                JSONObject answer;
                synchronized (SdkBackend.this) {
                    answer = handler.handle(readForm(exchange));
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
            } catch (JSONException | RuntimeException e) {
                body = e.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(400, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JSONObject refuse(int code, String msg) throws JSONException {
        return new JSONObject().put("state", 0).put("code", code).put("msg", msg);
    }

    private static JSONObject accept(JSONObject data) throws JSONException {
        return new JSONObject().put("state", 1).put("data", data);
    }

    /** A non-empty ptoken signs the platform user (pdata's puid) in; the same puid keeps its uid. */
    private JSONObject verify(Map<String, String> params) throws JSONException {
        String ptoken = params.get("ptoken");
        if (ptoken == null || ptoken.isEmpty()) {
            return refuse(1001, "平台token无效，登录验证失败");
        }
        String puid = new JSONObject(params.get("pdata")).getString("puid");
        boolean isNew = !uidByPuid.containsKey(puid);
        if (isNew) {
            uidByPuid.put(puid, String.valueOf(100001 + uidByPuid.size()));
        }
        String uid = uidByPuid.get(puid);
        String token = UUID.randomUUID().toString();
        tokenByUid.put(uid, token);
        return accept(new JSONObject().put("uid", uid).put("uname", "yx" + uid).put("token", token)
                .put("utype", isNew ? "1" : "0"));
    }

    /** Creates an order for a verified user: its cost in game coins and the user's balance. */
    private JSONObject order(Map<String, String> params) throws JSONException {
        String uid = params.get("uid");
        if (uid == null || !tokenByUid.containsKey(uid) || !tokenByUid.get(uid).equals(params.get("token"))) {
            return refuse(1002, "登录已失效，请重新登录");
        }
        JSONObject pdata = new JSONObject(params.get("pdata"));
        String openid = pdata.getString("openid");
        int ratio = Integer.parseInt(params.get("ratio"));
        int cost = Math.round(Float.parseFloat(params.get("price")) * ratio);
        String moid = "MO" + (++orderCount) + "_" + params.get("cporderid");
        String verifyToken = UUID.randomUUID().toString();
        orderByMoid.put(moid, new JSONObject().put("openid", openid).put("cost", cost).put("verifyToken", verifyToken));
        int balance = balance(openid);
        return accept(new JSONObject().put("moid", moid).put("zoneid", params.get("serverid"))
                .put("gcradio", ratio).put("costGameCoins", cost).put("balance", balance).put("save_amt", balance)
                .put("midasPayUrl", payUrl).put("verifyToken", verifyToken)
                .put("paytoken", pdata.getString("pay_token")).put("pfKey", pdata.getString("pfkey"))
                .put("productName", params.get("productname")));
    }

    /** Deducts an order's cost when the balance covers it; an order is paid once. */
    private JSONObject pay(Map<String, String> params) throws JSONException {
        JSONObject order = orderByMoid.get(params.get("moid"));
        if (order == null || !order.getString("verifyToken").equals(params.get("verifyToken"))) {
            return refuse(1003, "订单无效");
        }
        String openid = order.getString("openid");
        int cost = order.getInt("cost");
        int balance = balance(openid);
        if (balance < cost) {
            return refuse(1004, "余额不足");
        }
        balanceByOpenid.put(openid, balance - cost);
        orderByMoid.remove(params.get("moid"));
        return accept(new JSONObject().put("moid", params.get("moid")).put("balance", balance - cost));
    }

    private JSONObject report(Map<String, String> params) throws JSONException {
        reports.add(params);
        return accept(new JSONObject());
    }
}
