// Stand-in for Facebook's com.facebook.appevents.AppEventsLogger (facebook-core, not served): keeps the app
// events it is given (and logs them under tag "AppEvents"); nothing leaves the device.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {

    private static final List<Bundle> EVENTS = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Bundle event = new Bundle();
        event.putString("name", eventName);
        event.putBundle("params", parameters != null ? new Bundle(parameters) : new Bundle());
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        Log.v("AppEvents", "Event: " + eventName + ", " + parameters);
    }

    /** Stand-in only: the events kept so far, by every logger (each a bundle with "name" and "params"). */
    public static List<Bundle> getLoggedEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }
}
