/*
 * A single shared instance hands out the default SharedPreferences of
 * ExtendedApplication.appContext, so it works only after the application's onCreate has set that
 * context.
 */
package hk.com.lanberel.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import hk.com.lanberel.ExtendedApplication;

/**
 * Access to the application's default preferences.
 */
public class ContextManager {

    public static final ContextManager instance = new ContextManager();

    public SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(ExtendedApplication.appContext);
    }
}
