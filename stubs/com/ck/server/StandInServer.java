/*
 * Stand-in for the app's own server (welfare list, ads, statistics, reports), which can't be had
 * here: a plain HTTP server answering from data.json beside it, "{host}" there being this server.
 */
package com.ck.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET welfare/welfare.php?type=&page= answers that page of data.json's welfare items (an unknown
 * page is an empty list); /adv/bzy?posid= the ad of that posid; index.php counts the statistics
 * requests; dg_fly.php answers data.json's dg_fly; /report records a report; /img/ serves the
 * images beside this file. Every request is kept in seen().
 */
public class StandInServer implements HttpHandler {
    private final HttpServer server;
    private final String host;
    private final JSONObject data;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

    public StandInServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        data = new JSONObject(new String(read(StandInServer.class.getResourceAsStream("data.json")), "UTF-8").replace("{host}", host));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getHost() {
        return host;
    }

    public List<String> seen() {
        synchronized (seen) {
            return new ArrayList<>(seen);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(read(exchange.getRequestBody()), "UTF-8");
        seen.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
        Map<String, String> params = parse(query);
        params.putAll(parse(body));
        try {
            if (path.equals("/welfare/welfare.php")) {
                JSONObject pages = data.getJSONObject("welfare").optJSONObject(String.valueOf(params.get("type")));
                JSONArray list = pages == null ? null : pages.optJSONArray(String.valueOf(params.get("page")));
                JSONObject page = new JSONObject().put("list", list == null ? new JSONArray() : list);
                answer(exchange, 200, new JSONObject().put("status", 0).put("msg", "ok").put("data", page));
            } else if (path.equals("/adv/bzy")) {
                JSONObject ad = data.getJSONObject("ads").optJSONObject(String.valueOf(params.get("posid")));
                answer(exchange, 200, ad == null ? new JSONObject().put("ret", 1).put("msg", "no ad")
                        : new JSONObject().put("ret", 0).put("ad", ad));
            } else if (path.equals("/index.php")) {
                answer(exchange, 200, new JSONObject().put("ret", 0).put("count", count("/index.php")));
            } else if (path.equals("/dg_fly.php")) {
                answer(exchange, 200, data.getJSONObject("dg_fly"));
            } else if (path.equals("/report")) {
                answer(exchange, 200, new JSONObject().put("ret", 0));
            } else if (path.startsWith("/img/") && StandInServer.class.getResource(path.substring(1)) != null) {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(read(StandInServer.class.getResourceAsStream(path.substring(1))));
                exchange.close();
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private int count(String path) {
        int count = 0;
        for (String request : seen()) {
            count += request.split(" ")[1].split("\\?")[0].equals(path) ? 1 : 0;
        }
        return count;
    }

    private static void answer(HttpExchange exchange, int code, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
