/*
 * Queues tasks on the main looper after the given delay, all through one handler created when the
 * class loads.
 */
package com.minovex.lifekit.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Delayed work on the main thread.
 */
public final class MainHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
