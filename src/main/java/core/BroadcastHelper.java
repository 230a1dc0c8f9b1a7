package core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import hk.com.lanberel.ExtendedApplication;

/**
 * App-wide broadcasts: the context they go through, intents with one extra, and delayed work on
 * the main thread.
 */
public final class BroadcastHelper {

    public static Context getGlobalContext() {
        return ExtendedApplication.appContext;
    }

    public static Intent buildIntent(String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        return intent;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
