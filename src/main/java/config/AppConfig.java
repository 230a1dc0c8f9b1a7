package config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import hk.com.lanberel.manager.LanguageManager;
import hk.com.lanberel.ui.fragment.MultiActionDialogListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import session.BackgroundTask;

/**
 * Settings and state of the authenticator screens: current page, language, idle timeout,
 * registration URL and the context the screens share.
 */
public class AppConfig {
    public static final AppConfig instance = new AppConfig();
    public static AppConfig getInstance() {
        return instance;
    }

    // "P" pin list, "S" settings, "Q" registration; settingPage "M" is the settings main page.
    public static String currentPage = "P";
    public static String settingPage = "M";
    public static BarcodeScannerView scannerView;
    public static String siteCode = "";
    public static String baseUrl = "https://server1.example/st/Web/";
    // The language the trading settings store (LanguageManager), so both parts follow one choice.
    public static String languageKey = LanguageManager.KEY_language;
    public static String registrationUrl = "";
    // Idle timeout in ms, 5 minutes.
    public static long idleTimeout = 300000L;
    public static boolean inBackground, mainDestroyed, sessionExpired, idleTimedOut, restarted, returnToPinList, exiting;
    public static String autoRegMode = "";
    public static String tokenRestoreResult = "";
    public static String prefsSuffix = "_preferences";
    public static SessionService sessionService;
    public static Context appContext;
    public static String[] labelOptions = new String[3];
    public static String[] amountOptions = new String[8];
    public static boolean sideToggleChecked, amountToggleChecked;

    public String tokenPrefKey = "token";
    public String userToBeDelete = "";

    public static class SessionService {
        public CountDownTimer sessionTimer;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + prefsSuffix, Context.MODE_PRIVATE);
    }

    /** 1 English, 2 Big5, 3 GB. */
    public int getLanguage(Context context, String key) {
        return prefs(context).getInt(key, 1);
    }

    /** The idle timeout in ms that the idle lock uses. */
    public long getIdleSetting(Context context) {
        return idleTimeout;
    }

    /**
     * Asks the page on a worker thread, waiting at most 3 s. False when the page answers with
     * anything but 200; IOException when it cannot be reached.
     */
    public boolean isUrlReachable(final String url) throws IOException {
        FutureTask<Integer> task = new FutureTask<Integer>(new BackgroundTask(null, url, 13));
        new Thread(task).start();
        try {
            return task.get(3, TimeUnit.SECONDS) == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            task.cancel(true);
            throw new IOException(url, e);
        }
    }

    public boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public void clearRegistrationUrl(Context context) {
        registrationUrl = "";
    }

    public void setUserToBeDelete(String user) {
        userToBeDelete = user;
    }

    /** Exit prompt: OK leaves the app (MultiActionDialogListener default), Cancel stays. */
    public void showExitDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new MultiActionDialogListener(activity, 0x17))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
