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
 * API, FD company information, market-info dividends and close prices). A plain JDK HTTP server on
 * loopback that answers from stubs/data/products.txt, dividends.txt and history.txt:
 *   GET /subscribe?keys=EX:CODE,...&delay=0|1   JSON array of {"quote": {key: value}, "spec": {key: value}}
 *   GET /api/MarketData/Product?P=EX:CODE&f=1,16,...  (and /api/MarketData/DelayProduct, 15 minutes behind)
 *   GET /api/CompanyInfo?code=CODE&auth=..&lang=..
 *   GET /dividends?code=CODE
 *   GET /history?code=CODE   daily close prices
 * Unknown products give 404. Run alone: java stubs.MarketDataServer [port] (default 8490).
 */
public class MarketDataServer {
    public static final int DELAY_MINUTES = 15;

    public final HttpServer server;
    public final List<Map<String, String>> products = new ArrayList<>();
    public final List<String[]> dividends = new ArrayList<>();
    public final List<String[]> history = new ArrayList<>();

    public MarketDataServer(int port) throws IOException {
        String[] header = null;
        for (String line : Files.readAllLines(Paths.get("stubs/data/products.txt"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|", -1);
            if (header == null) {
                header = fields;
                continue;
            }
            Map<String, String> product = new HashMap<>();
            for (int i = 0; i < header.length; i++) {
                product.put(header[i], fields[i]);
            }
            products.add(product);
        }
        read("stubs/data/dividends.txt", dividends);
        read("stubs/data/history.txt", history);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/subscribe", exchange -> answer(exchange, subscribe(params(exchange))));
        server.createContext("/api/MarketData/Product", exchange -> answer(exchange, productData(params(exchange), false)));
        server.createContext("/api/MarketData/DelayProduct", exchange -> answer(exchange, productData(params(exchange), true)));
        server.createContext("/api/CompanyInfo", exchange -> answer(exchange, company(params(exchange))));
        server.createContext("/dividends", exchange -> answer(exchange, records(params(exchange), dividends, "year", "type", "amount", "exDate", "payDate")));
        server.createContext("/history", exchange -> answer(exchange, records(params(exchange), history, "date", "close")));
    }

    public static void read(String path, List<String[]> records) throws IOException {
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                records.add(line.split("\\|", -1));
            }
        }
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
        MarketDataServer stub = new MarketDataServer(args.length > 0 ? Integer.parseInt(args[0]) : 8490).start();
        System.out.println("market-data stand-in on http://127.0.0.1:" + stub.port() + "/");
    }

    public Map<String, String> find(String exchangeCode, String code) {
        for (Map<String, String> product : products) {
            if (product.get("code").equals(code) && (exchangeCode == null || product.get("exchange").equals(exchangeCode))) {
                return product;
            }
        }
        return null;
    }

    public String subscribe(Map<String, String> params) {
        boolean delay = "1".equals(params.get("delay"));
        StringBuilder out = new StringBuilder("[");
        for (String key : params.getOrDefault("keys", "").split(",")) {
            String[] parts = key.split(":", 2);
            Map<String, String> product = parts.length == 2 ? find(parts[0], parts[1]) : null;
            if (product == null) {
                continue;
            }
            boolean delayed = delay && product.get("exchange").equals("HKEX");
            Map<String, String> quote = new LinkedHashMap<>();
            String last = delayed ? lastTick(ticks(product, true), product.get("last")) : product.get("last");
            quote.put("1", last);
            quote.put("2", product.get("name"));
            quote.put("3", product.get("prevClose"));
            quote.put("4", product.get("open"));
            quote.put("5", product.get("volume"));
            quote.put("6", String.valueOf(Long.parseLong(product.get("volume")) / Long.parseLong(product.get("lot"))));
            quote.put("7", product.get("turnover"));
            quote.put("8", String.valueOf(Math.round(Double.parseDouble(last) * Long.parseLong(product.get("isc")))));
            quote.put("9", product.get("lot"));
            quote.put("11", product.get("bid"));
            quote.put("12", product.get("ask"));
            quote.put("24", product.get("bidVol"));
            quote.put("25", product.get("askVol"));
            if (!product.get("bidQueue").isEmpty()) {
                quote.put("18", product.get("bidQueue"));
            }
            if (!product.get("askQueue").isEmpty()) {
                quote.put("19", product.get("askQueue"));
            }
            quote.put("28", product.get("ccy"));
            quote.put("30", product.get("status"));
            quote.put("10000", product.get("exchange"));
            quote.put("10001", product.get("code"));
            quote.put("10002", delayed ? "QUOTE_DLY" : "QUOTE_RT");
            Map<String, String> spec = new LinkedHashMap<>();
            spec.put("10000", product.get("exchange"));
            spec.put("10001", product.get("code"));
            spec.put("24", product.get("name"));
            spec.put("25", product.get("localName"));
            putIfSet(spec, "28", product.get("eps"));
            putIfSet(spec, "29", product.get("dps"));
            spec.put("157", product.get("high1m"));
            spec.put("158", product.get("low1m"));
            spec.put("159", product.get("high52w"));
            spec.put("160", product.get("low52w"));
            spec.put("210", product.get("tickRule"));
            if (out.length() > 1) {
                out.append(',');
            }
            out.append("{\"quote\":").append(json(quote)).append(",\"spec\":").append(json(spec)).append('}');
        }
        return out.append(']').toString();
    }

    public String productData(Map<String, String> params, boolean delayed) {
        String[] parts = params.getOrDefault("P", "").split(":", 2);
        Map<String, String> product = parts.length == 2 ? find(parts[0], parts[1]) : null;
        if (product == null) {
            return null;
        }
        List<String> ticks = ticks(product, delayed);
        Map<String, String> values = new LinkedHashMap<>();
        values.put("P", product.get("exchange") + ":" + product.get("code"));
        for (String field : params.getOrDefault("f", "").split(",")) {
            switch (field) {
                case "1": values.put("1", delayed ? lastTick(ticks, product.get("last")) : product.get("last")); break;
                case "16": values.put("16", product.get("prevClose")); break;
                case "24": values.put("24", product.get("name")); break;
                case "25": values.put("25", product.get("localName")); break;
                case "66": values.put("66", String.join("@", ticks)); break;
                default: break;
            }
        }
        return json(values);
    }

    public String company(Map<String, String> params) {
        Map<String, String> product = find(null, params.getOrDefault("code", ""));
        if (product == null) {
            return null;
        }
        Map<String, String> values = new LinkedHashMap<>();
        values.put("code", product.get("code"));
        values.put("exchange", product.get("exchange"));
        values.put("name", "en".equals(params.get("lang")) ? product.get("name") : product.get("localName"));
        values.put("ccy", product.get("ccy"));
        values.put("lot", product.get("lot"));
        values.put("isc", product.get("isc"));
        return json(values);
    }

    /** The records of one product code (their first field), each named by names in order. */
    public String records(Map<String, String> params, List<String[]> records, String... names) {
        String code = params.getOrDefault("code", "");
        if (find(null, code) == null) {
            return null;
        }
        StringBuilder list = new StringBuilder("[");
        for (String[] record : records) {
            if (!record[0].equals(code)) {
                continue;
            }
            Map<String, String> item = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) {
                item.put(names[i], record[i + 1]);
            }
            if (list.length() > 1) {
                list.append(',');
            }
            list.append(json(item));
        }
        return "{\"code\":\"" + code + "\",\"list\":" + list.append(']') + "}";
    }

    /** Intraday points; delayed drops those within DELAY_MINUTES of the latest one. */
    public static List<String> ticks(Map<String, String> product, boolean delayed) {
        List<String> all = new ArrayList<>();
        for (String tick : product.get("ticks").split("@")) {
            if (!tick.isEmpty()) {
                all.add(tick);
            }
        }
        if (!delayed || all.isEmpty()) {
            return all;
        }
        int latest = minutes(all.get(all.size() - 1));
        List<String> kept = new ArrayList<>();
        for (String tick : all) {
            if (minutes(tick) <= latest - DELAY_MINUTES) {
                kept.add(tick);
            }
        }
        return kept;
    }

    public static int minutes(String tick) {
        int hhmm = Integer.parseInt(tick.substring(0, 4));
        return hhmm / 100 * 60 + hhmm % 100;
    }

    public static String lastTick(List<String> ticks, String fallback) {
        return ticks.isEmpty() ? fallback : ticks.get(ticks.size() - 1).split(",")[1];
    }

    public static void putIfSet(Map<String, String> map, String key, String value) {
        if (!value.isEmpty()) {
            map.put(key, value);
        }
    }

    public static String json(Map<String, String> map) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append('"').append(entry.getKey()).append("\":\"")
                    .append(entry.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return out.append('}').toString();
    }

    public static Map<String, String> params(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    public static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = (body == null ? "{\"error\":\"unknown product\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
