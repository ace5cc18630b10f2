package com.minovex.library.base;

import android.app.Application;

/**
 * Holds the Application so the library helpers (Prefs and the like) can reach a Context.
 * App.onCreate calls init before any of them is used.
 */
public final class LibraryContext {
    private static Application sApplication;

    private LibraryContext() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application get() {
        return sApplication;
    }
}
