package com.minovex.common.analyze;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.util.log.Logger;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Analyze tool<br/>
 * Sends events to Google Analytics, Firebase, Facebook and AppsFlyer.</br></br>
 * <p>
 * (Notice : Need a GA ID for UI events and a Facebook ID)<br/>
 */

public final class Analyze {
    private static final String TAG = "Analyze";

    private static final String APPSFLYER_KEY = "YOUR_APPSFLYER_DEV_KEY";

    private static AppEventsLogger sFBLogger;
    private static FirebaseAnalytics sFirebaseAnalytics;
    private static Tracker sGATracker10,
            sGATracker4UI, sGATracker4Service;
    private static Builder.EventListener sUIEventListener, sServiceEventListener;

    private static Application sContext;

    // cache whether appLaunch already
    // applaunch should be the first event, so record it first, after init we use it.
    // 把LaunchApp作为第一个event，因为需要把中间的过程cache住，所以要先记录是否已经有过action
    private static boolean hasCacheAppsFlyerAppLaunch = false;
    /**
     * sIsAppsFlyerNeed is set by Builder.enableAppsFlyer, even before build runs. isAppsFlyerInit
     * latches once the appsFlyer setup in initAppsFlyer has run.
     */
    private static boolean sIsAppsFlyerNeed = false, isAppsFlyerInit = false;

    private Analyze() {
    }

    /**
     * Reports the app launch to appsFlyer (or caches it until appsFlyer is set up)
     * and tracks it as a UI event.
     */
    public static void appLaunch() {
        // When appsFlyer is enabled the launch is sent at once. Otherwise it is only remembered,
        // and initAppsFlyer sends it after its setup succeeds.
        if (sIsAppsFlyerNeed) {
            hasCacheAppsFlyerAppLaunch = false;
            AppsFlyerLib.getInstance().trackAppLaunch(sContext, APPSFLYER_KEY);
        } else {
            hasCacheAppsFlyerAppLaunch = true;
        }

        // The UI launch event goes out on either path.
        trackUI("app_launch");
    }

    private static Bundle getBundle(String key, String value) {
        Bundle params = new Bundle();
        // A null value is stored as an empty string, so Firebase and Facebook always get the key.
        params.putString(key, value == null ? "" : value);
        return params;
    }

    /**
     * Builds the GA event hit
     */
    private static Map<String, String> getEventBuilder(String eventAction) {
        return new HitBuilders.EventBuilder()
                .setCategory(eventAction)
                .build();
    }

    /**
     * Builds the GA event hit
     */
    private static Map<String, String> getEventBuilder(String eventAction, String label, String value) {
        return new HitBuilders.EventBuilder()
                .setCategory(eventAction)
                .setAction(label)
                .setLabel(value)
                .build();
    }

    private static void init(Application context, Builder builder) {
        sContext = context;

        com.facebook.FacebookSdk.setApplicationId(builder.facebookId);
        com.facebook.FacebookSdk.sdkInitialize(context);
        sFBLogger = AppEventsLogger.newLogger(context);

        // Without enableFirebase the field stays null and every track call skips Firebase.
        if (builder.isFirebaseNeed) {
            sFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }

        // sContext must be assigned before this call. If enableAppsFlyer ran before build,
        // sContext was still null there and nothing happened, so the setup happens here.
        initAppsFlyer(builder.deviceId);

        GoogleAnalytics cli = GoogleAnalytics.getInstance(context);

        // get ga tracker by ga id, for UI and Service events.
        // 获取 ga id by event id,用于ui 和service 的事件
        sGATracker4UI = cli.newTracker(builder.gaId4UI);

        // The service tracker is optional. Without it, service events reach only Firebase and the
        // listener, and a note is logged.
        if (!TextUtils.isEmpty(builder.gaId4Service)) {
            sGATracker4Service = cli.newTracker(builder.gaId4Service);
        }

        // optional tracker used by track10
        if (!TextUtils.isEmpty(builder.gaId10)) {
            sGATracker10 = cli.newTracker(builder.gaId10);
            sGATracker10.setSampleRate(10d);
        }

        // Listeners are only replaced when set, so a later build without one keeps the earlier
        // listener.
        if (builder.eventUIListener != null) {
            sUIEventListener = builder.eventUIListener;
        }

        if (builder.eventServiceListener != null) {
            sServiceEventListener = builder.eventServiceListener;
        }
    }

    /**
     * Synchronized and latched by isAppsFlyerInit, so setup runs at most once even if both
     * enableAppsFlyer and init reach it. A missing context or device id leaves the flag false, so
     * a later call can still do the setup.
     */
    private static synchronized void initAppsFlyer(String deviceId) {
        if (sIsAppsFlyerNeed && !isAppsFlyerInit) {
            if (sContext != null && deviceId != null) {
                isAppsFlyerInit = true;
                AppsFlyerLib.getInstance().setAndroidIdData(deviceId);
                AppsFlyerLib.getInstance().setDebugLog(false);
                AppsFlyerLib.getInstance().startTracking(sContext, APPSFLYER_KEY);

                // This replays a launch that appLaunch saw before appsFlyer was ready. The flag is
                // cleared first so the launch is sent only once.
                if (hasCacheAppsFlyerAppLaunch) {
                    hasCacheAppsFlyerAppLaunch = false;
                    AppsFlyerLib.getInstance().trackAppLaunch(sContext, APPSFLYER_KEY);
                }
            }
        }
    }

    /**
     * Google track screen view
     * 记录UI页面
     */
    public static void screenView(String name) {
        // Does nothing until build has run.
        if (sGATracker4UI != null) {
            sGATracker4UI.setScreenName(name);
            sGATracker4UI.send((new HitBuilders.ScreenViewBuilder()).build());
        }
    }

    /**
     * send ga event to the ga id 10 tracker<br/>
     *
     * @param eventName event name
     */
    public static void track10(String eventName) {
        Logger.debug(TAG, "\t\t" + eventName);

        // Empty or null names are dropped after logging.
        if (TextUtils.isEmpty(eventName)) {
            Logger.debug(TAG, "Event name can't be empty !");
            return;
        }

        if (sGATracker10 != null) {
            sGATracker10.send(getEventBuilder(eventName));
        } else {
            Logger.debug(TAG, "Ga Id 10 is empty !");
        }
    }

    /**
     * send ga event to the ga id 10 tracker without value<br/>
     *
     * @param eventName   event name
     * @param label hit label
     */
    public static void track10(String eventName, String label) {
        // The value defaults to an empty string, not null.
        track10(eventName, label, "");
    }

    /**
     * send ga event to the ga id 10 tracker<br/>
     *
     * @param event   event name
     * @param label   hit label
     * @param value   hit value
     */
    public static void track10(String event,
                               String label, String value) {
        Logger.debug(TAG, event + "\t\t" + label + "\t\t" + value);
        if (TextUtils.isEmpty(event)) {
            Logger.debug(TAG, "Event name can't be empty !");
            return;
        }

        if (sGATracker10 != null) {
            sGATracker10.send(getEventBuilder(event, label, value));
        } else {
            Logger.debug(TAG, "Ga Id 10 is empty !");
        }
    }

    /**
     * send service event , will send to Firebase,GA.<br/>
     *
     * @param eventName event name
     */
    public static void trackService(String eventName) {
        Logger.debug(TAG, "\t\t" + eventName);
        if (TextUtils.isEmpty(eventName)) {
            Logger.debug(TAG, "Event name can't be empty !");
            return;
        }

        // The one-argument form sends no params and never notifies the service listener.
        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(eventName, null);
        }

        if (sGATracker4Service != null) {
            sGATracker4Service.send(getEventBuilder(eventName));
        } else {
            Logger.debug(TAG, "Ga Id 4 Service is empty !");
        }


    }

    /**
     * send service event , will send to Firebase,GA without value.<br/>
     *
     * @param eventName event name
     * @param label hit label
     */
    public static void trackService(String eventName,
                             String label) {
        trackService(eventName, label, "");
    }

    /**
     * send service event , will send to Firebase,GA.<br/>
     *
     * @param eventName event name
     * @param label hit label
     * @param value hit value
     */
    public static void trackService(String eventName,
                             String label,
                             String value) {
        Logger.debug(TAG, eventName + "\t\t" + label + "\t\t" + value);
        if (TextUtils.isEmpty(eventName)) {
            Logger.debug(TAG, "Event name can't be empty !");
            return;
        }

        // Firebase gets one param, keyed by the label. Example: label "level" and value "3" give
        // {level=3}.
        Bundle params = getBundle(label, value);
        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(eventName, params);
        }
        if (sGATracker4Service != null) {
            sGATracker4Service.send(getEventBuilder(eventName, label, value));
        } else {
            Logger.debug(TAG, "Ga Id 4 Service is empty !");
        }

        // The listener is called last, after every sink has had the event.
        if (sServiceEventListener != null) {
            sServiceEventListener.onEvent(eventName, label, value);
        }
    }

    /**
     * send UI event , will send to Firebase,Facebook,GA<br/>
     *
     * @param eventName, event name
     */
    public static void trackUI(String eventName) {
        Logger.debug(TAG, "\t\t" + eventName);
        if (TextUtils.isEmpty(eventName)) {
            Logger.debug(TAG, "Event name can't be empty !");
            return;
        }

        // Like trackService, this form sends no params and never calls the UI listener.
        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(eventName, null);
        }

        if (sFBLogger != null) {
            sFBLogger.logEvent(eventName);
        }

        if (sGATracker4UI != null) {
            sGATracker4UI.send(getEventBuilder(eventName));
        }

    }

    /**
     * send UI event , will send to Firebase,Facebook,GA without value<br/>
     * @param eventName event name
     * @param label label
     */
    public static void trackUI(String eventName, String label) {
        trackUI(eventName, label, "");
    }

    /**
     * send UI event , will send to Firebase,Facebook,GA<br/>
     *
     * @param eventName   event name
     * @param label hit label
     * @param value hit value
     */
    public static void trackUI(String eventName,
                        String label,
                        String value) {
        Logger.debug(TAG, eventName + "\t\t" + label + "\t\t" + value);
        if (TextUtils.isEmpty(eventName)) {
            Logger.debug(TAG, "Event name can't be empty !");
            return;
        }

        Bundle params = getBundle(label, value);
        if (sFirebaseAnalytics != null) {
            sFirebaseAnalytics.logEvent(eventName, params);
        }

        if (sFBLogger != null) {
            // Facebook gets the same bundle as Firebase.
            sFBLogger.logEvent(eventName, params);
        }

        if (sGATracker4UI != null) {
            sGATracker4UI.send(getEventBuilder(eventName, label, value));
        }

        if (sUIEventListener != null) {
            sUIEventListener.onEvent(eventName, label, value);
        }
    }

    /**
     * Collects settings, and build applies them to the static state of Analyze. Setters return
     * void, so calls cannot be chained.
     */
    public static class Builder {
        private String facebookId, deviceId, gaId4UI, gaId4Service, gaId10;
        private boolean isFirebaseNeed = false;
        private EventListener eventUIListener, eventServiceListener;

        /**
         * Receives only three-argument trackUI/trackService events. The value is "" when the
         * two-argument form was used.
         */
        public interface EventListener {
            void onEvent(String eventAction, String label, String value);
        }

        public void setFacebookId(String facebookId) {
            this.facebookId = facebookId;
        }

        public void setGAId4UI(String gaIdUI) {
            this.gaId4UI = gaIdUI;
        }

        public void setGaId10(String gaId10) {
            this.gaId10 = gaId10;
        }

        public void setGaId4Service(String gaIdService) {
            this.gaId4Service = gaIdService;
        }

        /**
         * Whether need to support firebase.<br/>
         */
        public void enableFirebase() {
            this.isFirebaseNeed = true;
        }

        /**
         * Whether need to support appsFlyer.
         * @param deviceId device id passed to appsFlyer
         */
        public void enableAppsFlyer(String deviceId) {
            this.deviceId = deviceId;
            // This static flag takes effect at once, before build, so from now on appLaunch sends
            // directly instead of caching.
            sIsAppsFlyerNeed = true;
            initAppsFlyer(deviceId);
        }

        /**
         * listen to ui events (trackUI).<br/>
         * <br/>
         * (tip: every event is either ui or service type; track10 events are not passed to listeners.)
         * @param eventUIListener listener for ui events with label
         */
        public void setUIEventListener(EventListener eventUIListener) {
            this.eventUIListener = eventUIListener;
        }

        /**
         * listen to service events (trackService).<br/>
         * <br/>
         * (tip: every event is either ui or service type; track10 events are not passed to listeners.)
         * @param eventServiceListener listener for service events with label
         */
        public void setServiceEventListener(EventListener eventServiceListener) {
            this.eventServiceListener = eventServiceListener;
        }

        /**
         * Build analyze tool and must to invoke before use
         * @param context application
         */
        public void build(Application context) {
            // Both ids are required. Failing either check throws before init, so nothing is set
            // up.
            if (TextUtils.isEmpty(gaId4UI)) {
                throw new IllegalArgumentException("gaId4UI is necessary !");
            }

            if (TextUtils.isEmpty(facebookId)) {
                throw new IllegalArgumentException("facebook Id is necessary !");
            }

            init(context, this);
        }

    }
}
