// Stand-in for AppsFlyer's com.appsflyer.AppsFlyerLib (AppsFlyer SDK, not served): keeps the settings and the
// launches it is told of; nothing leaves the device.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<String> events = new ArrayList<>();
    private String androidId;
    private boolean debugLog;
    private String devKey;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
        record("startTracking");
    }

    public void trackAppLaunch(Context context, String devKey) {
        record("trackAppLaunch");
    }

    private synchronized void record(String event) {
        events.add(event);
        if (debugLog) {
            Log.d("AppsFlyer", event + " devKey=" + devKey + " androidId=" + androidId);
        }
    }

    /** Stand-in only: the calls kept so far ("startTracking", "trackAppLaunch"). */
    public synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
