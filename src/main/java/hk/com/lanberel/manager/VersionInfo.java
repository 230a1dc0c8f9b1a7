/*
 * Reads this package's versionName from the package manager and returns an empty string if the
 * package lookup fails.
 */
package hk.com.lanberel.manager;

import android.content.pm.PackageManager;

import hk.com.lanberel.ExtendedApplication;

public class VersionInfo {

    public static String getVersionString() {
        try {
            return ExtendedApplication.appContext.getPackageManager()
                    .getPackageInfo(ExtendedApplication.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
