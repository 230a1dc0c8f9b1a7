package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the market-data servers the app talks to (quote feed, /api/MarketData product web
 * API, FD company information, market-info dividends). A plain JDK HTTP server on loopback that
 * answers from stubs/data/products.txt and stubs/data/dividends.txt:
 *   GET /subscribe?keys=EX:CODE,...&delay=0|1   JSON array of {"quote": {key: value}, "spec": {key: value}}
 *   GET /api/MarketData/Product?P=EX:CODE&f=1,16,...  (and /api/MarketData/DelayProduct, 15 minutes behind)
 *   GET /api/CompanyInfo?code=CODE&auth=..&lang=..
 *   GET /dividends?code=CODE
 * Unknown products give 404. Run alone: java stubs.MarketDataServer [port] (default 8490).
 */
public class MarketDataServer {
    static final int DELAY_MINUTES = 15;

    final HttpServer server;
    final List<Map<String, String>> products = new ArrayList<>();
    final List<String[]> dividends = new ArrayList<>();

    public MarketDataServer(int port) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/data/products.txt"), StandardCharsets.UTF_8);
        String[] header = null;
        for (String line : lines) {
            if (line.startsWith("#") || line.isEmpty()) continue;
            String[] fields = line.split("\\|", -1);
            if (header == null) {
                header = fields;
                continue;
            }
            Map<String, String> product = new HashMap<>();
            for (int i = 0; i < header.length; i++) product.put(header[i], fields[i]);
            products.add(product);
        }
        for (String line : Files.readAllLines(Paths.get("stubs/data/dividends.txt"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isEmpty()) dividends.add(line.split("\\|", -1));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/subscribe", ex -> answer(ex, subscribe(query(ex))));
        server.createContext("/api/MarketData/Product", ex -> answer(ex, productData(query(ex), false)));
        server.createContext("/api/MarketData/DelayProduct", ex -> answer(ex, productData(query(ex), true)));
        server.createContext("/api/CompanyInfo", ex -> answer(ex, company(query(ex))));
        server.createContext("/dividends", ex -> answer(ex, dividends(query(ex))));
    }

    public MarketDataServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        MarketDataServer s = new MarketDataServer(args.length > 0 ? Integer.parseInt(args[0]) : 8490).start();
        System.out.println("market-data stand-in on http://127.0.0.1:" + s.port() + "/");
    }

    Map<String, String> find(String exchange, String code) {
        for (Map<String, String> p : products) {
            if (p.get("code").equals(code) && (exchange == null || p.get("exchange").equals(exchange))) return p;
        }
        return null;
    }

    String subscribe(Map<String, String> q) {
        boolean delay = "1".equals(q.get("delay"));
        StringBuilder out = new StringBuilder("[");
        for (String key : q.getOrDefault("keys", "").split(",")) {
            String[] parts = key.split(":", 2);
            Map<String, String> p = parts.length == 2 ? find(parts[0], parts[1]) : null;
            if (p == null) continue;
            boolean delayed = delay && p.get("exchange").equals("HKEX");
            Map<String, String> quote = new LinkedHashMap<>();
            String last = delayed ? lastTick(ticks(p, true), p.get("last")) : p.get("last");
            quote.put("1", last);
            quote.put("2", p.get("name"));
            quote.put("3", p.get("prevClose"));
            quote.put("4", p.get("open"));
            quote.put("5", p.get("volume"));
            quote.put("6", String.valueOf(Long.parseLong(p.get("volume")) / Long.parseLong(p.get("lot"))));
            quote.put("7", p.get("turnover"));
            quote.put("8", String.valueOf(Math.round(Double.parseDouble(last) * Long.parseLong(p.get("isc")))));
            quote.put("9", p.get("lot"));
            quote.put("13", p.get("high"));
            quote.put("14", p.get("low"));
            quote.put("11", p.get("bid"));
            quote.put("12", p.get("ask"));
            quote.put("24", p.get("bidVol"));
            quote.put("25", p.get("askVol"));
            if (!p.get("bidQueue").isEmpty()) quote.put("18", p.get("bidQueue"));
            if (!p.get("askQueue").isEmpty()) quote.put("19", p.get("askQueue"));
            quote.put("28", p.get("ccy"));
            quote.put("30", p.get("status"));
            quote.put("10000", p.get("exchange"));
            quote.put("10001", p.get("code"));
            quote.put("10002", delayed ? "QUOTE_DLY" : "QUOTE_RT");
            Map<String, String> spec = new LinkedHashMap<>();
            spec.put("10000", p.get("exchange"));
            spec.put("10001", p.get("code"));
            spec.put("24", p.get("name"));
            spec.put("25", p.get("localName"));
            putIfSet(spec, "28", p.get("eps"));
            putIfSet(spec, "29", p.get("dps"));
            spec.put("157", p.get("high1m"));
            spec.put("158", p.get("low1m"));
            spec.put("159", p.get("high52w"));
            spec.put("160", p.get("low52w"));
            spec.put("210", p.get("tickRule"));
            if (out.length() > 1) out.append(',');
            out.append("{\"quote\":").append(json(quote)).append(",\"spec\":").append(json(spec)).append('}');
        }
        return out.append(']').toString();
    }

    String productData(Map<String, String> q, boolean delayed) {
        String[] parts = q.getOrDefault("P", "").split(":", 2);
        Map<String, String> p = parts.length == 2 ? find(parts[0], parts[1]) : null;
        if (p == null) return null;
        List<String> ticks = ticks(p, delayed);
        Map<String, String> values = new LinkedHashMap<>();
        values.put("P", p.get("exchange") + ":" + p.get("code"));
        for (String field : q.getOrDefault("f", "").split(",")) {
            switch (field) {
                case "1": values.put("1", delayed ? lastTick(ticks, p.get("last")) : p.get("last")); break;
                case "16": values.put("16", p.get("prevClose")); break;
                case "24": values.put("24", p.get("name")); break;
                case "25": values.put("25", p.get("localName")); break;
                case "66": values.put("66", String.join("@", ticks)); break;
                default: break;
            }
        }
        return json(values);
    }

    String company(Map<String, String> q) {
        Map<String, String> p = find(null, q.getOrDefault("code", ""));
        if (p == null) return null;
        Map<String, String> values = new LinkedHashMap<>();
        values.put("code", p.get("code"));
        values.put("exchange", p.get("exchange"));
        values.put("name", "en".equals(q.get("lang")) ? p.get("name") : p.get("localName"));
        values.put("ccy", p.get("ccy"));
        values.put("lot", p.get("lot"));
        values.put("isc", p.get("isc"));
        return json(values);
    }

    String dividends(Map<String, String> q) {
        String code = q.getOrDefault("code", "");
        if (find(null, code) == null) return null;
        StringBuilder list = new StringBuilder("[");
        for (String[] d : dividends) {
            if (!d[0].equals(code)) continue;
            Map<String, String> item = new LinkedHashMap<>();
            item.put("year", d[1]);
            item.put("type", d[2]);
            item.put("amount", d[3]);
            item.put("exDate", d[4]);
            item.put("payDate", d[5]);
            if (list.length() > 1) list.append(',');
            list.append(json(item));
        }
        return "{\"code\":\"" + code + "\",\"list\":" + list.append(']') + "}";
    }

    /** Intraday points; delayed drops those within DELAY_MINUTES of the latest one. */
    static List<String> ticks(Map<String, String> p, boolean delayed) {
        List<String> all = new ArrayList<>();
        for (String t : p.get("ticks").split("@")) if (!t.isEmpty()) all.add(t);
        if (!delayed || all.isEmpty()) return all;
        int latest = minutes(all.get(all.size() - 1));
        List<String> kept = new ArrayList<>();
        for (String t : all) if (minutes(t) <= latest - DELAY_MINUTES) kept.add(t);
        return kept;
    }

    static int minutes(String tick) {
        int hhmm = Integer.parseInt(tick.substring(0, 4));
        return hhmm / 100 * 60 + hhmm % 100;
    }

    static String lastTick(List<String> ticks, String fallback) {
        return ticks.isEmpty() ? fallback : ticks.get(ticks.size() - 1).split(",")[1];
    }

    static void putIfSet(Map<String, String> map, String key, String value) {
        if (!value.isEmpty()) map.put(key, value);
    }

    static String json(Map<String, String> map) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (out.length() > 1) out.append(',');
            out.append('"').append(e.getKey()).append("\":\"")
                    .append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return out.append('}').toString();
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = (body == null ? "{\"error\":\"unknown product\"}" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
