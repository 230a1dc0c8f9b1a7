package appcontext;

import android.content.Context;

import config.AppConfig;

/** The context the authenticator screens share, as stored by AppConfig.setContext. */
public final class AppContextHolder {
    public static Context getContext() {
        return AppConfig.appContext;
    }
}
