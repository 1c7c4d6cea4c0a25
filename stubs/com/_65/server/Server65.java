// A small working replacement for the 65 SDK's own server, which can't be had here. It listens on
// 127.0.0.1 and serves the login report, the role report, check_pay and create_order, keeping the
// uids it gives out, the roles and the orders in memory.
package com._65.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Server65 {
    /** Username to the 65 uid given out at login. */
    public final Map<String, String> uids = new HashMap<String, String>();
    /** The 65 uid to the fields of its last role report. */
    public final Map<String, Map<String, String>> roles = new HashMap<String, Map<String, String>>();
    /** orderId to the fields of its order. */
    public final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();
    private final HttpServer server;

    private Server65(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Server65 start(int port) throws Exception {
        return new Server65(port);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), form);
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] reply = answer.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws Exception {
        if (path.equals("/login.php")) {
            return login(form);
        } else if (path.equals("/role.php")) {
            return form.get("roleid") == null ? refuse("roleid missing") : keep(roles, form.get("uid"), form);
        } else if (path.equals("/check_pay.php")) {
            String refusal = payRefusal(form);
            return refusal == null ? new JSONObject().put("code", "0") : refuse(refusal);
        } else if (path.endsWith("/create_order.php")) {
            String refusal = payRefusal(form);
            if (refusal == null && orders.containsKey(form.get("orderId"))) {
                refusal = "order exists";
            }
            return refusal == null ? keep(orders, form.get("orderId"), form) : refuse(refusal);
        }
        return null;
    }

    private JSONObject login(Map<String, String> form) throws Exception {
        try {
            JSONObject data = new JSONObject(form.get("data"));
            String username = data.optString("username");
            if (username.isEmpty() || data.optString("sign").isEmpty()) {
                return refuse("username or sign missing");
            }
            if (!uids.containsKey(username)) {
                uids.put(username, String.valueOf(100001 + uids.size()));
            }
            return new JSONObject().put("code", "0").put("uid", uids.get(username)).put("channelUid", username);
        } catch (RuntimeException | org.json.JSONException e) {
            return refuse("bad data");
        }
    }

    // check_pay's rule: a uid given out at login and a whole price above 0.
    private String payRefusal(Map<String, String> form) {
        if (!uids.containsValue(form.get("s_uid"))) {
            return "unknown s_uid";
        }
        try {
            return Integer.parseInt(form.get("price")) > 0 ? null : "price not above 0";
        } catch (NumberFormatException e) {
            return "price not a whole number";
        }
    }

    private JSONObject keep(Map<String, Map<String, String>> store, String key, Map<String, String> form) throws Exception {
        store.put(key, form);
        return new JSONObject().put("code", "0");
    }

    private JSONObject refuse(String msg) throws Exception {
        return new JSONObject().put("code", "1").put("msg", msg);
    }
}
