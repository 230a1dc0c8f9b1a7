package appcontext;

import android.content.Context;

import config.AppConfig;

import hk.com.lanberel.ExtendedApplication;

/**
 * The context the authenticator screens share, as stored by AppConfig.setContext; before the
 * authenticator has set one, the activity in front (ExtendedApplication.currentContext).
 */
public final class AppContextHolder {
    public static Context getContext() {
        return AppConfig.appContext != null ? AppConfig.appContext : ExtendedApplication.currentContext;
    }
}
