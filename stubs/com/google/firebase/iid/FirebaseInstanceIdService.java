// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService (firebase-iid, not served):
// a service that calls onTokenRefresh() when it gets com.google.firebase.INSTANCE_ID_EVENT.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && FirebaseInstanceId.ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
