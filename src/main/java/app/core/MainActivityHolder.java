package app.core;

import android.content.Context;

import config.AppConfig;

/** Hands out the main activity that the app's dialogs are built on (set through AppConfig.setContext). */
public final class MainActivityHolder {
    public static final MainActivityHolder instance = new MainActivityHolder();
    public static MainActivityHolder getInstance() {
        return instance;
    }

    public Context getMainActivity() {
        return AppConfig.appContext;
    }
}
