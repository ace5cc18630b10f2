// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (play-services-base,
// not served): keeps the APIs and options it was built with, and the activity that manages it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private FragmentActivity autoManageActivity;

    private GoogleApiClient(Context context, Map<Api<?>, Object> apis, FragmentActivity autoManageActivity) {
        this.context = context;
        this.apis = apis;
        this.autoManageActivity = autoManageActivity;
    }

    public Context getContext() {
        return context;
    }

    /** Stand-in only: the options this client was built with for the API (as the API's own code reads them). */
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (autoManageActivity == activity) {
            autoManageActivity = null;
        }
    }

    public void disconnect() {
        autoManageActivity = null;
    }

    public static final class Builder {
        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private FragmentActivity autoManageActivity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.autoManageActivity = activity;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, new HashMap<>(apis), autoManageActivity);
        }
    }
}
