// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics, not served):
// keeps the events it is given (and logs them under tag "FA"); nothing leaves the device.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    private final List<Bundle> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle event = new Bundle();
        event.putString("name", name);
        event.putBundle("params", params != null ? new Bundle(params) : new Bundle());
        synchronized (events) {
            events.add(event);
        }
        Log.v("FA", "Logging event: " + name + ", " + params);
    }

    /** Stand-in only: the events kept so far (each a bundle with "name" and "params"). */
    public List<Bundle> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
