/*
 * Reads country and language codes from the first locale of the context's configuration, its
 * primary one. An en-US locale gives "US" and "en".
 */
package com.minovex.common.util;

import android.content.Context;

import java.util.Locale;

/**
 * Country and language of the device's current locale.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static String country(Context context) {
        return locale(context).getCountry();
    }

    public static String language(Context context) {
        return locale(context).getLanguage();
    }
}
