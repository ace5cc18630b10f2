// Stand-in for Facebook's com.facebook.FacebookSdk (facebook-core, not served): keeps the application id
// and context the other Facebook stand-ins use.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile String applicationId;
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
