// Stand-in for Firebase's com.google.firebase.FirebaseApp (firebase-common, not served): the default app,
// bound to the application context that the other Firebase stand-ins keep their state in.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp sDefault;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Initializes (or re-binds, for a new Application in the same process) the default app. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sDefault == null || sDefault.applicationContext != app) {
            sDefault = new FirebaseApp(app);
        }
        return sDefault;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sDefault == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return sDefault;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
