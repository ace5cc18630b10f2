package com.minovex.debug;

import android.app.Application;

/**
 * The object the Stetho JavaScript console sees as "rt" (DebugActivity): it gives the console the
 * running application.
 */
public class DebugRuntime {
    public final Application app;

    public DebugRuntime(Application app) {
        this.app = app;
    }
}
