/*
 * Reads the running app's label, version name and version code through the Context held by
 * LibraryContext. That context must be set before any method here runs, since a null context fails
 * at its first call. The version getters share packageInfo, which looks up the app's own package
 * and returns null if the lookup throws NameNotFoundException. In that case getVersionName gives
 * an empty string and getVersionCode gives 0. appName and versionName only forward to the get
 * methods.
 */
package com.minovex.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.minovex.library.base.LibraryContext;

/**
 * Name and version of the running app, read from the package manager.
 */
public final class AppInfo {

    private AppInfo() {
    }

    private static PackageInfo packageInfo() {
        Context context = LibraryContext.get();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppName() {
        Context context = LibraryContext.get();
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Same as getAppName().
     */
    public static String appName() {
        return getAppName();
    }

    /**
     * Same as getVersionName().
     */
    public static String versionName() {
        return getVersionName();
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }
}
