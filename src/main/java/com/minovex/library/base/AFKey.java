/*
 * Reads the ANDROID_ID value from the secure system settings through the context's content
 * resolver and returns it unchanged.
 */
package com.minovex.library.base;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id handed to AppsFlyer (Analyze.Builder.enableAppsFlyer).
 */
public final class AFKey {

    private AFKey() {
    }

    public static String getKey(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
