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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the broker's trading server that session.AppSession talks to. A plain JDK HTTP
 * server on loopback holding accounts, positions, cash, orders and IPO applications read from
 * stubs/data/trading.txt. Each request is a POST of form fields named by a_type (plus session_id
 * after login); the reply is a JSON array of messages {"<model class>": {fields}}. It checks the
 * password, the OTP, the three asked second-password characters and the token code; keeps orders
 * and positions; sends each order change to the sessions registered for pushes within their next
 * reply; changes and resets passwords; issues a new OTP on resend; cancels IPO applications and
 * ends a session on logout. Run alone: java stubs.TradingServer [port] (default 8480).
 */
public class TradingServer {
    public final HttpServer server;
    public final SecureRandom random = new SecureRandom();
    public final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final List<Map<String, String>> positions = new ArrayList<>();
    public final List<Map<String, String>> cash = new ArrayList<>();
    public final List<Map<String, String>> orders = new ArrayList<>();
    public final List<Map<String, String>> ipos = new ArrayList<>();
    public final List<Map<String, String>> products = new ArrayList<>();
    public final List<Map<String, String>> exchanges = new ArrayList<>();
    public final Map<String, String> settings = new LinkedHashMap<>();
    public final Map<String, String> site = new LinkedHashMap<>();
    public final Map<String, String> holiday = new LinkedHashMap<>();
    public int nextOrderNo = 2001;

    /** One login: the account, the asked second-password positions and the pushes not sent yet. */
    public static class Session {
        public Map<String, String> account;
        public String passwordPositions;
        public boolean verified;
        public boolean pushes;
        public final List<String> pending = new ArrayList<>();
    }

    public TradingServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/data/trading.txt"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> record = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                record.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            switch (parts[0]) {
                case "account": accounts.put(record.get("login_id"), record); break;
                case "position": positions.add(record); break;
                case "cash": cash.add(record); break;
                case "order": orders.add(record); break;
                case "ipo": ipos.add(record); break;
                case "product": products.add(record); break;
                case "exchange": exchanges.add(record); break;
                case "setting": settings.putAll(record); break;
                case "site": site.putAll(record); break;
                case "holiday": holiday.putAll(record); break;
                default: break;
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public TradingServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) throws IOException {
        TradingServer stub = new TradingServer(args.length > 0 ? Integer.parseInt(args[0]) : 8480).start();
        System.out.println("trading server stand-in on " + stub.url());
    }

    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            page(exchange);
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        List<String> reply;
        synchronized (this) {
            reply = answer(form);
            Session session = sessions.get(form.get("session_id"));
            if (session != null) {
                reply.addAll(session.pending);
                session.pending.clear();
            }
        }
        byte[] bytes = ("[" + String.join(",", reply) + "]").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The broker's web pages the app opens (help, disclaimers, news), served as a web server would
     * from files: stubs/data/pages/<path>_<lang>.html for a page asked in a language (?lang=en, tc or
     * sc), else <path>.html, and 404 when there is none. "greymarket" lists the products, each
     * button handing its order to the app through MobileJsInterface.updateOrderInfo.
     */
    public void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getQuery();
        int status = 200;
        byte[] bytes;
        if (path.equals("greymarket")) {
            StringBuilder html = new StringBuilder("<html><body>");
            for (Map<String, String> product : products) {
                for (String side : new String[] {"B", "A"}) {
                    html.append("<button onclick='MobileJsInterface.updateOrderInfo(JSON.stringify({productCode:\"").append(product.get("product_code"))
                            .append("\",name:\"").append(product.get("name")).append("\",lotSize:\"").append(product.get("lot_size"))
                            .append("\",price:\"\",bsFlag:\"").append(side).append("\"}))'>").append(side.equals("B") ? "Buy " : "Sell ")
                            .append(product.get("name")).append("</button><br>");
                }
            }
            bytes = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        } else {
            String lang = query != null && query.startsWith("lang=") ? "_" + query.substring(5).split("&")[0] : "";
            Path file = Paths.get("stubs/data/pages", path + lang + ".html");
            if (Files.isRegularFile(file)) {
                bytes = Files.readAllBytes(file);
            } else {
                status = 404;
                bytes = "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public List<String> answer(Map<String, String> form) {
        List<String> reply = new ArrayList<>();
        String type = form.getOrDefault("a_type", "");
        Session session = sessions.get(form.get("session_id"));
        switch (type) {
            case "login": return login(form);
            case "reset_pwd": return resetPassword(form);
            default: break;
        }
        if (session == null) {
            reply.add(response(9, "Session ended, please log in again"));
            return reply;
        }
        Map<String, String> account = session.account;
        switch (type) {
            case "verify_2fa": {
                if (!secondFactorOk(session, form.getOrDefault("token", ""))) {
                    reply.add(response(2, "Invalid verification code"));
                } else {
                    session.verified = true;
                    reply.add(response(0, "Login successful"));
                    reply.addAll(afterLogin());
                }
                return reply;
            }
            case "resend_otp":
                account.put("otp", String.format("%06d", random.nextInt(1000000)));
                reply.add(response(0, "A new code has been sent to " + ("EMAIL".equals(account.get("second_factor")) ? account.get("email") : account.get("mobile"))));
                return reply;
            case "chg_2nd_pwd": {
                String pwd = form.getOrDefault("new_pwd", "");
                if (!session.verified || pwd.length() < 8 || pwd.length() > 16) {
                    reply.add(response(3, "The second password was not changed"));
                } else {
                    account.put("second_pwd", pwd);
                    reply.add(response(0, "Second password changed"));
                }
                return reply;
            }
            case "client_logout":
                sessions.values().remove(session);
                reply.add(response(0, "Logged out"));
                return reply;
            default:
                break;
        }
        if (!session.verified) {
            reply.add(response(9, "Login not complete"));
            return reply;
        }
        String client = form.getOrDefault("client_acc_code", account.get("client_acc_code"));
        if (!clientsOf(account).contains(client)) {
            reply.add(response(4, "No access to account " + client));
            return reply;
        }
        switch (type) {
            case "register_order_trade":
                session.pushes = true;
                reply.add(response(0, "Registered"));
                break;
            case "os_order":
                session.pushes = true;
                reply.add(orderList("os_order_response", client, true));
                break;
            case "client_order":
                session.pushes = true;
                reply.add(orderList("client_order_response", client, false));
                List<String> others = new ArrayList<>();
                for (String other : clientsOf(account)) {
                    if (!other.equals(client)) {
                        for (Map<String, String> order : select(orders, "client_acc_code", other)) {
                            others.add(json(order));
                        }
                    }
                }
                reply.add(message("order_response", "\"type\":\"client_order_other_response\",\"__lastUpdated\":\"" + now() + "\",\"order\":[" + String.join(",", others) + "]"));
                break;
            case "portfolio":
                reply.add(portfolio(client));
                break;
            case "product_lite": {
                List<String> found = new ArrayList<>();
                for (Map<String, String> product : products) {
                    if (product.get("product_code").equals(form.get("product_code"))
                            && (form.get("exchange_code") == null || product.get("exchange_code").equals(form.get("exchange_code")))) {
                        found.add(json(product));
                    }
                }
                reply.add(message("product_lite_response", "\"product\":[" + String.join(",", found) + "]"));
                break;
            }
            case "client_ipo_enq":
                reply.add(ipoList(client));
                break;
            case "ipo_cancel": {
                boolean removed = ipos.removeIf(ipo -> ipo.get("client_acc_code").equals(client)
                        && ipo.get("exchange_code").equals(form.get("exchange_code")) && ipo.get("product_code").equals(form.get("product_code")));
                reply.add(removed ? response(0, "IPO application cancelled") : response(5, "No such IPO application"));
                break;
            }
            case "add_order":
                reply.add(addOrder(client, form));
                break;
            case "cancel_order":
            case "activate_order":
            case "withdraw_order":
                reply.add(changeOrder(client, type, form.get("order_no")));
                break;
            default:
                reply.add(response(99, "Unknown request " + type));
                break;
        }
        return reply;
    }

    public List<String> login(Map<String, String> form) {
        List<String> reply = new ArrayList<>();
        Map<String, String> account = accounts.get(form.getOrDefault("login_id", ""));
        if (account == null || !account.get("password").equals(form.get("password"))) {
            reply.add(response(1, "Invalid login ID or password"));
            return reply;
        }
        Session session = new Session();
        session.account = account;
        String factor = account.get("second_factor");
        // Without a second password yet the user must set one, so the password alone logs in.
        if (factor.equals("2ND_PWD") && account.get("second_pwd").isEmpty()) {
            factor = "SETUP";
            session.verified = true;
        }
        int first = 1 + random.nextInt(5);
        int second = first + 1 + random.nextInt(6 - first);
        session.passwordPositions = "[" + first + "," + second + "," + (1 + random.nextInt(2)) + "]";
        String id = Long.toHexString(random.nextLong());
        sessions.put(id, session);
        reply.add(message("client_auth_response", "\"session_id\":\"" + id + "\",\"client_acc_code\":\"" + account.get("client_acc_code")
                + "\",\"user_code\":\"" + account.get("user_code") + "\",\"user_auth\":\"" + account.get("user_auth")
                + "\",\"second_factor\":\"" + factor + "\",\"force_2nd_pwd_setup\":\"" + account.getOrDefault("force_2nd_pwd_setup", "N")
                + "\",\"password_positions\":" + (factor.equals("2ND_PWD") ? "\"" + session.passwordPositions + "\"" : "null")
                + ",\"managed_client_codes\":" + array(account.getOrDefault("managed_client_codes", ""))
                + ",\"managed_client_names\":" + array(account.getOrDefault("managed_client_names", ""))));
        reply.add(message("user_setting_response", "\"settings\":" + json(settings)));
        reply.add(message("connection_session_setting_response", "\"SiteID\":\"" + site.get("SiteID") + "\""));
        if (session.verified) {
            reply.addAll(afterLogin());
        }
        return reply;
    }

    /** Exchange data the app needs once logged in. */
    public List<String> afterLogin() {
        List<String> reply = new ArrayList<>();
        List<String> items = new ArrayList<>();
        Map<String, String> counts = new LinkedHashMap<>();
        for (Map<String, String> exchange : exchanges) {
            List<String> types = new ArrayList<>();
            for (String type : exchange.get("order_type").split(",")) {
                types.add("{\"ordertype\":\"" + type + "\"}");
            }
            items.add("{\"exchange_code\":\"" + exchange.get("exchange_code") + "\",\"inline_condition\":\"" + exchange.get("inline_condition")
                    + "\",\"order_type\":[" + String.join(",", types) + "]}");
            counts.put(exchange.get("exchange_code"), exchange.get("holidays"));
        }
        reply.add(message("exchange_master_response", "\"exchange\":[" + String.join(",", items) + "]"));
        reply.add(message("exchange_holiday_count_response", "\"exchange_holiday_count\":" + json(counts) + ",\"day_offset\":\"" + holiday.get("day_offset") + "\""));
        return reply;
    }

    /**
     * SMS and email take the current OTP, the token login the token code, the second password
     * its characters at the asked positions: two counted from the start, the third from the end.
     */
    public boolean secondFactorOk(Session session, String token) {
        Map<String, String> account = session.account;
        switch (account.get("second_factor")) {
            case "SMS":
            case "EMAIL":
                return token.equals(account.get("otp"));
            case "TOKEN":
                return token.equals(account.get("token_code"));
            default:
                String pwd = account.get("second_pwd");
                String asked = session.passwordPositions;
                int first = asked.charAt(1) - '0', second = asked.charAt(3) - '0', fromEnd = asked.charAt(5) - '0';
                if (pwd.length() < 6) {
                    return false;
                }
                String expected = "" + pwd.charAt(first - 1) + pwd.charAt(second - 1) + pwd.charAt(pwd.length() - fromEnd);
                return token.equals(expected);
        }
    }

    public List<String> resetPassword(Map<String, String> form) {
        List<String> reply = new ArrayList<>();
        Map<String, String> account = accounts.get(form.getOrDefault("login_id", ""));
        boolean ok = account != null && account.get("email").equalsIgnoreCase(form.getOrDefault("email", ""));
        // The longer form also proves the identity document, the validation code and the mobile.
        for (String field : new String[] {"validate_id_code", "id_code", "mobile"}) {
            if (ok && form.containsKey(field)) {
                ok = account.get(field).equals(form.get(field));
            }
        }
        if (!ok) {
            reply.add(response(6, "The details do not match our records"));
            return reply;
        }
        account.put("password", "Tmp" + String.format("%05d", random.nextInt(100000)));
        sessions.values().removeIf(s -> s.account == account);
        reply.add(response(0, "A new password has been sent to " + account.get("email")));
        return reply;
    }

    public String addOrder(String client, Map<String, String> form) {
        long qty;
        try {
            qty = Long.parseLong(form.getOrDefault("qty", ""));
        } catch (NumberFormatException e) {
            return response(7, "Invalid quantity");
        }
        Map<String, String> product = null;
        for (Map<String, String> item : products) {
            if (item.get("product_code").equals(form.get("product_code")) && item.get("exchange_code").equals(form.get("exchange_code"))) {
                product = item;
            }
        }
        if (product == null || qty <= 0 || qty % Long.parseLong(product.get("lot_size")) != 0) {
            return response(7, "Invalid product or quantity");
        }
        if ("S".equals(form.get("bs_flag"))) {
            Map<String, String> position = position(client, product.get("exchange_code"), product.get("product_code"));
            if (position == null || Long.parseLong(position.get("avail_sell_qty")) < qty) {
                return response(8, "Not enough shares to sell");
            }
            position.put("avail_sell_qty", String.valueOf(Long.parseLong(position.get("avail_sell_qty")) - qty));
        }
        Map<String, String> order = new LinkedHashMap<>();
        order.put("client_acc_code", client);
        order.put("order_no", String.valueOf(nextOrderNo++));
        for (String field : new String[] {"exchange_code", "product_code", "bs_flag", "price", "order_type", "order_validity",
                "order_expiry_date", "condition_code", "trigger_price", "stop_price"}) {
            order.put(field, form.getOrDefault(field, ""));
        }
        order.put("product_name", product.get("name"));
        order.put("qty", String.valueOf(qty));
        order.put("exec_qty", "0");
        order.put("order_status", "NEW");
        order.put("create_time", now());
        orders.add(order);
        push(order);
        return response(0, "Order accepted, order_no=" + order.get("order_no"));
    }

    /** Cancel ends an open order, withdraw holds it (INACTIVE) and activate puts it back. */
    public String changeOrder(String client, String type, String orderNo) {
        for (Map<String, String> order : select(orders, "client_acc_code", client)) {
            if (!order.get("order_no").equals(orderNo)) {
                continue;
            }
            String status = order.get("order_status");
            String next = type.equals("cancel_order") && isOpen(status) ? "CAN"
                    : type.equals("withdraw_order") && status.equals("NEW") ? "INACTIVE"
                    : type.equals("activate_order") && status.equals("INACTIVE") ? "NEW" : null;
            if (next == null) {
                return response(10, "Order " + orderNo + " cannot be changed now");
            }
            order.put("order_status", next);
            if (next.equals("CAN") && "S".equals(order.get("bs_flag"))) {
                Map<String, String> position = position(client, order.get("exchange_code"), order.get("product_code"));
                long open = Long.parseLong(order.get("qty")) - Long.parseLong(order.get("exec_qty"));
                position.put("avail_sell_qty", String.valueOf(Long.parseLong(position.get("avail_sell_qty")) + open));
            }
            push(order);
            return response(0, "Order " + orderNo + " now " + next);
        }
        return response(10, "No such order " + orderNo);
    }

    public static boolean isOpen(String status) {
        return status.equals("NEW") || status.equals("INACTIVE") || status.equals("PFL");
    }

    /** Queues the order's new state for every session that watches its account. */
    public void push(Map<String, String> order) {
        String note = message("order_trade_notification_response", json(order).substring(1, json(order).length() - 1)
                + ",\"__lastUpdated\":\"" + now() + "\"");
        for (Session session : sessions.values()) {
            if (session.pushes && clientsOf(session.account).contains(order.get("client_acc_code"))) {
                session.pending.add(note);
            }
        }
    }

    public String orderList(String type, String client, boolean openOnly) {
        List<String> items = new ArrayList<>();
        for (Map<String, String> order : select(orders, "client_acc_code", client)) {
            if (!openOnly || isOpen(order.get("order_status"))) {
                items.add(json(order));
            }
        }
        return message("order_response", "\"type\":\"" + type + "\",\"__lastUpdated\":\"" + now() + "\",\"order\":[" + String.join(",", items) + "]");
    }

    /** Buying power is the cash of every currency in HKD. */
    public String portfolio(String client) {
        List<String> products = new ArrayList<>();
        for (Map<String, String> position : select(positions, "client_acc_code", client)) {
            products.add(json(position));
        }
        List<String> lines = new ArrayList<>();
        double power = 0;
        for (Map<String, String> line : select(cash, "client_acc_code", client)) {
            lines.add(json(line));
            power += Double.parseDouble(line.get("balance")) * Double.parseDouble(line.get("rate"));
        }
        return message("portfolio_response", "\"client_acc_code\":\"" + client + "\",\"avail_pp_e\":\"" + String.format("%.2f", power)
                + "\",\"__lastUpdated\":\"" + now() + "\",\"product_pos\":[" + String.join(",", products) + "],\"cash_pos\":[" + String.join(",", lines) + "]");
    }

    public String ipoList(String client) {
        List<String> items = new ArrayList<>();
        for (Map<String, String> ipo : select(ipos, "client_acc_code", client)) {
            items.add(json(ipo));
        }
        return message("client_ipo_enq_response", "\"application\":[" + String.join(",", items) + "]");
    }

    public Map<String, String> position(String client, String exchange, String product) {
        for (Map<String, String> position : select(positions, "client_acc_code", client)) {
            if (position.get("exchange_code").equals(exchange) && position.get("product_code").equals(product)) {
                return position;
            }
        }
        return null;
    }

    public static List<String> clientsOf(Map<String, String> account) {
        List<String> clients = new ArrayList<>();
        clients.add(account.get("client_acc_code"));
        for (String code : account.getOrDefault("managed_client_codes", "").split(",")) {
            if (!code.isEmpty() && !clients.contains(code)) {
                clients.add(code);
            }
        }
        return clients;
    }

    public static List<Map<String, String>> select(List<Map<String, String>> records, String field, String value) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> record : records) {
            if (value.equals(record.get(field))) {
                result.add(record);
            }
        }
        return result;
    }

    public static String response(int errorCode, String information) {
        return message("response", "\"error_code\":\"" + errorCode + "\",\"information\":" + quote(information));
    }

    public static String message(String name, String fields) {
        return "{\"" + name + "\":{" + fields + "}}";
    }

    public static String json(Map<String, String> record) {
        List<String> fields = new ArrayList<>();
        for (Map.Entry<String, String> entry : record.entrySet()) {
            fields.add(quote(entry.getKey()) + ":" + quote(entry.getValue()));
        }
        return "{" + String.join(",", fields) + "}";
    }

    public static String array(String commaList) {
        List<String> items = new ArrayList<>();
        for (String item : commaList.split(",")) {
            if (!item.isEmpty()) {
                items.add(quote(item));
            }
        }
        return "[" + String.join(",", items) + "]";
    }

    public static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
