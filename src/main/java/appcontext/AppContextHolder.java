package appcontext;

import android.content.Context;

import config.AppConfig;

import hk.com.lanberel.ExtendedApplication;

/**
 * The context the authenticator screens share, as stored by AppConfig.setContext, while the
 * authenticator's screen lives; otherwise the activity in front (ExtendedApplication.currentContext).
 */
public final class AppContextHolder {
    public static Context getContext() {
        return AppConfig.appContext != null && !AppConfig.mainDestroyed ? AppConfig.appContext : ExtendedApplication.currentContext;
    }
}
