/*
 * Sends debug and info messages to android.util.Log while a shared switch is on. log and debug
 * only forward to d. A null message is logged as the text "null".
 */
package com.util.log;

import android.util.Log;

/**
 * The app's logger: every call goes to android.util.Log while logging is enabled.
 */
public final class Logger {
    /**
     * Volatile, so a change made by setEnabled on one thread is seen by logging calls on other
     * threads.
     */
    private static volatile boolean sEnabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
