/*
 * Holds the login state and server settings as shared fields and runs every exchange with the
 * trading server. login or request builds an ApiCallHandle, and send adds the current session_id
 * and queues the call on the single network thread. post does the HTTP round trip, and parse and
 * fromJson turn the JSON reply into model objects by reflection. onReply stores the settings it
 * finds, moves the login dialog along and passes every message to both callbacks. The order is
 * fixed: client_auth gives the session id that later requests carry, and only a successful
 * verify_2fa or chg_2nd_pwd reply sets loggedIn.
 */
package session;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.UserManager;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.ui.activity.CNTradeActivity;
import hk.com.lanberel.ui.fragment.LoginDialogHolder;
import hk.com.lanberel.ui.fragment.SecondPasswordLoginDialog;
import hk.com.lanberel.xml.XMLRequestMessage;
import hk.com.lanberel.xml.model.XMLApiResponseMessage;
import hk.com.lanberel.xml.model.client_auth_response;
import hk.com.lanberel.xml.model.connection_session_setting_response;
import hk.com.lanberel.xml.model.exchange_holiday_count_response;
import hk.com.lanberel.xml.model.exchange_master_response;
import hk.com.lanberel.xml.model.response;
import hk.com.lanberel.xml.model.user_setting_response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The trading session: login state, the settings the server sends, and the calls to the trading
 * server. A request is posted to serverUrl as form fields (a_type names it, session_id joins it to
 * the login); the reply is a JSON array of messages, each {"<model class name>": {fields}}, parsed
 * into the classes of hk.com.lanberel.xml.model. Requests run one at a time off the main thread
 * and their replies are handled on the main thread, then handed to the registered callbacks.
 * Order pushes come as order_trade_notification_response messages in the next reply.
 */
public class AppSession {
    public static AppSession instance = new AppSession();
    /**
     * Set by the "trade.server" system property, with a local default when that property is
     * absent.
     */
    public static String serverUrl = System.getProperty("trade.server", "http://127.0.0.1:8480/");
    /** Per-exchange order rules: the exchange master data the server sends after login. */
    public static exchange_master_response orderRules = new exchange_master_response();
    /**
     * One daemon thread named "trading-session", made by BackgroundTask mode 12. Queued calls
     * therefore run one at a time, in the order send queued them.
     */
    public static final ExecutorService network = Executors.newSingleThreadExecutor(new BackgroundTask(null, "trading-session", 12));

    /**
     * Taken from client_auth_response in onReply. Every later send appends it to the request body.
     */
    public String sessionId;
    /**
     * Stays false after the first login step. It turns true only when verify_2fa or chg_2nd_pwd
     * succeeds.
     */
    public boolean loggedIn;
    /** Client account chosen among the managed clients; null means the login account. */
    public String clientAccCode;
    public client_auth_response clientAuthResponse;
    public user_setting_response userSetting = new user_setting_response();
    public connection_session_setting_response connectionSessionSetting = new connection_session_setting_response();
    public exchange_holiday_count_response exchangeHolidayCount = new exchange_holiday_count_response();
    /**
     * Both callbacks receive every parsed message of every reply, including stored settings and
     * errors.
     */
    public OrderInputCallback callback;
    public OrderInputCallback secondCallback;
    /**
     * Used first when onReply picks the activity for dialogs and loading state, before
     * ExtendedApplication.currentContext.
     */
    public ExtendedActivity uiContext;

    public client_auth_response getClientAuthResponse() {
        return clientAuthResponse;
    }

    public user_setting_response getUserSetting() {
        return userSetting;
    }

    public connection_session_setting_response getConnectionSessionSetting() {
        return connectionSessionSetting;
    }

    public exchange_holiday_count_response getExchangeHolidayCount() {
        return exchangeHolidayCount;
    }

    public exchange_master_response getExchangeMaster() {
        return orderRules;
    }

    /**
     * Resolves in order: the chosen managed client, then the login account, then "" before any
     * login. For example, with clientAccCode null and a login account of C1, the result is C1.
     */
    public String getClientAccCode() {
        if (clientAccCode != null) {
            return clientAccCode;
        }
        return clientAuthResponse == null ? "" : clientAuthResponse.client_acc_code;
    }

    public String getUserCode() {
        return clientAuthResponse == null ? "" : clientAuthResponse.user_code;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isExchangeEntitled(String exchangeCode) {
        return userSetting.listHas("RealtimeExchanges", exchangeCode);
    }

    public boolean isFullDepthStock(String stockName) {
        return userSetting.listHas("FullDepthStocks", stockName);
    }

    /** market as the trade table sets it: 1 for Hong Kong codes, 0 for the others. */
    public boolean isFullDepthMarket(int market) {
        // The int becomes its decimal text, so market 1 is looked up as "1".
        return userSetting.listHas("FullDepthMarkets", String.valueOf(market));
    }

    /**
     * True when the exchange belongs to the portfolio tab: "OTHER" takes every exchange outside
     * the named markets, "SHA" also SZA, any other tab its own exchange.
     */
    public static boolean matchesMarket(String market, String exchangeCode) {
        // "OTHER" excludes exactly these four exchanges, so ("OTHER", "HKEX") is false and any
        // code outside the four is true.
        if (market.equals("OTHER")) {
            return !(exchangeCode.equals("HKEX") || exchangeCode.equals("SHA") || exchangeCode.equals("SZA") || exchangeCode.equals("US"));
        }
        // && binds tighter than ||. So ("SHA", "SZA") is true, ("SZA", "SHA") is false and ("US",
        // "US") is true. market must be non-null.
        return market.equals(exchangeCode) || market.equals("SHA") && exchangeCode.equals("SZA");
    }

    public void setCallback(OrderInputCallback callback) {
        this.callback = callback;
    }

    public void setSecondCallback(OrderInputCallback callback) {
        this.secondCallback = callback;
    }

    public void setUIContext(ExtendedActivity activity) {
        this.uiContext = activity;
    }

    public void onPasscodeInputClosed() {
    }

    /** Drops the login and everything it brought; the next login starts from scratch. */
    public void clearSession() {
        // Resets the instance state and the static orderRules, which every user of the rules
        // shares. Fresh empty settings objects replace the old ones, so later lookups never see
        // null.
        sessionId = null;
        loggedIn = false;
        clientAccCode = null;
        clientAuthResponse = null;
        UserManager.instance.uid = "";
        userSetting = new user_setting_response();
        connectionSessionSetting = new connection_session_setting_response();
        exchangeHolidayCount = new exchange_holiday_count_response();
        orderRules = new exchange_master_response();
    }

    public void login(String loginId, String password) {
        // Clearing first keeps send from attaching a previous session_id to the new login request.
        clearSession();
        ApiCallHandle handle = new ApiCallHandle();
        handle.getRequestMessage().a_type = "login";
        handle.getRequestMessage().login_id = loginId;
        handle.getRequestMessage().password = password;
        send(handle);
    }

    public void request(String aType) {
        ApiCallHandle handle = new ApiCallHandle();
        handle.getRequestMessage().a_type = aType;
        // Sent for whichever account getClientAccCode resolves at call time.
        handle.getRequestMessage().client_acc_code = getClientAccCode();
        send(handle);
    }

    /** Looks a product code up on every exchange; the product_lite_response goes to the callbacks. */
    public void lookupProduct(String productCode) {
        ApiCallHandle handle = new ApiCallHandle();
        handle.getRequestMessage().a_type = "product_lite";
        handle.getRequestMessage().client_acc_code = getClientAccCode();
        handle.getRequestMessage().product_code = productCode;
        send(handle);
    }

    public void send(final ApiCallHandle handle) {
        // The body is built now, so it uses the session id held at send time. For example,
        // toFormBody() followed by "&session_id=abc" when sessionId is "abc".
        final String body = handle.getRequestMessage().toFormBody() + (sessionId == null ? "" : "&session_id=" + sessionId);
        network.execute(new SessionRequest(this, handle, serverUrl, body, 0));
    }

    /**
     * Blocking, so it must run off the main thread. It waits up to 10 s to connect and 30 s for
     * each read.
     */
    public static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // The request body is written and its stream closed before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException for an HTTP error status, so only success bodies come
        // back as text.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at end of stream. Chunks are joined as bytes and decoded
            // once as UTF-8, so multi-byte characters split across buffers stay whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(StandardCharsets.UTF_8.name());
        } finally {
            // Runs even when reading fails.
            connection.disconnect();
        }
    }

    /**
     * Each array element may hold several keys, and each key becomes one message. Keys naming
     * classes that are not XMLApiResponseMessage are skipped.
     */
    public static ArrayList<XMLApiResponseMessage> parse(String text) {
        ArrayList<XMLApiResponseMessage> messages = new ArrayList<XMLApiResponseMessage>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject element = array.getJSONObject(i);
                for (Iterator<String> names = element.keys(); names.hasNext(); ) {
                    String name = names.next();
                    Class<?> type = Class.forName("hk.com.lanberel.xml.model." + name);
                    if (XMLApiResponseMessage.class.isAssignableFrom(type)) {
                        messages.add((XMLApiResponseMessage) fromJson(element.getJSONObject(name), type));
                    }
                }
            }
        } catch (JSONException | ReflectiveOperationException e) {
            // The catch is outside the loop. A malformed element or an unknown class name ends
            // parsing, and the messages read before it are still returned.
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * Fills the public fields of a new model object: Strings, String arrays, String maps and
     * lists of child models, named as in the JSON object.
     */
    public static Object fromJson(JSONObject json, Class<?> type) throws JSONException, ReflectiveOperationException {
        // Needs a public no-argument constructor. getFields includes inherited public fields.
        Object object = type.getDeclaredConstructor().newInstance();
        for (Field field : type.getFields()) {
            String name = field.getName();
            // Absent or null keys and static fields keep the object's default value.
            if (!json.has(name) || json.isNull(name) || java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Class<?> fieldType = field.getType();
            // Fields of any type other than these four are left untouched.
            if (fieldType == String.class) {
                field.set(object, json.getString(name));
            } else if (fieldType == String[].class) {
                JSONArray array = json.getJSONArray(name);
                String[] values = new String[array.length()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = array.getString(i);
                }
                field.set(object, values);
            } else if (fieldType == HashMap.class) {
                JSONObject map = json.getJSONObject(name);
                HashMap<String, String> values = new HashMap<String, String>();
                for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, map.getString(key));
                }
                field.set(object, values);
            } else if (fieldType == ArrayList.class) {
                // The list's declared element type drives the recursion, so nested models are
                // built by this same method.
                Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                JSONArray array = json.getJSONArray(name);
                ArrayList<Object> values = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    values.add(fromJson(array.getJSONObject(i), itemType));
                }
                field.set(object, values);
            }
        }
        return object;
    }

    /**
     * Runs on the main thread. Keeps what the session holds, carries on the login steps, shows
     * refusals (unless the request suppresses errors) and hands every message to the callbacks.
     */
    public void onReply(ApiCallHandle handle, String text) {
        XMLRequestMessage request = handle.getRequestMessage();
        LoginDialogHolder holder = SecondPasswordLoginDialog.loginDialogHolder;
        // Dialogs go to uiContext first, then the current activity, then the login dialog's
        // activity. Without any of these, messages are not shown.
        Activity activity = uiContext != null ? uiContext : ExtendedApplication.currentContext instanceof Activity
                ? (Activity) ExtendedApplication.currentContext : (holder != null ? holder.getActivity() : null);
        // Loading state is cleared before any outcome, including a failed request.
        if (activity instanceof ExtendedActivity) {
            ((ExtendedActivity) activity).setLoading(false);
        }
        // A null text stands for a failed request and is reported as a connection error, with
        // nothing handed to the callbacks.
        if (text == null) {
            if (activity != null) {
                showMessage(activity, activity.getString(R.string.alert_connectionerror));
            }
            return;
        }
        // The login steps go on once every message of the reply, settings included, is kept.
        int loginStep = 0;
        for (XMLApiResponseMessage message : parse(text)) {
            // Stays 0 for successful responses and for every non-response message.
            int errorCode = 0;
            if (message instanceof response && ((response) message).isError()) {
                errorCode = Integer.parseInt(((response) message).error_code);
            }
            if (message instanceof client_auth_response) {
                clientAuthResponse = (client_auth_response) message;
                sessionId = clientAuthResponse.session_id;
                // A user login is known by its user code and a client login by its account code.
                UserManager.instance.uid = clientAuthResponse.isUserAuth() ? clientAuthResponse.user_code : clientAuthResponse.client_acc_code;
                loginStep = 1;
            } else if (message instanceof user_setting_response) {
                userSetting = (user_setting_response) message;
            } else if (message instanceof connection_session_setting_response) {
                connectionSessionSetting = (connection_session_setting_response) message;
            } else if (message instanceof exchange_holiday_count_response) {
                exchangeHolidayCount = (exchange_holiday_count_response) message;
            } else if (message instanceof exchange_master_response) {
                orderRules = (exchange_master_response) message;
            } else if (message instanceof response && errorCode != 0) {
                if (activity != null && !"Y".equals(request.suppress_error)) {
                    showMessage(activity, message.information);
                }
            } else if (message instanceof response) {
                String aType = request.a_type;
                if (aType.equals("verify_2fa") || aType.equals("chg_2nd_pwd")) {
                    loggedIn = true;
                    loginStep = 2;
                } else if (aType.equals("client_logout")) {
                    // The session is dropped before the callbacks see this logout reply.
                    clearSession();
                    // The app starts over at the trading launcher.
                    if (activity != null) {
                        activity.startActivity(new Intent(activity, CNTradeActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else if ("Y".equals(request.message_prompt) && activity != null) {
                    showMessage(activity, message.information);
                }
            }
            // Both callbacks are called for every message, after it is stored.
            if (callback != null) {
                callback.onResponse(handle, message, errorCode);
            }
            if (secondCallback != null) {
                secondCallback.onResponse(handle, message, errorCode);
            }
        }
        // Runs after all messages are stored, so the second-factor step or success handling sees
        // the new settings and session id.
        if (holder != null && loginStep == 1) {
            holder.showSecondFactor();
        } else if (holder != null && loginStep == 2) {
            holder.onLoginSuccess();
        }
    }

    public static void showMessage(Activity activity, String text) {
        // A plain dialog whose single OK button only closes it.
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
