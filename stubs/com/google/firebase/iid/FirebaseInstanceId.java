// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (firebase-iid, not served).
// The token is made once per install and kept in the app's SharedPreferences; when it is first made the
// app's FirebaseInstanceIdService is told (intent com.google.firebase.INSTANCE_ID_EVENT), as Firebase does.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    private static FirebaseInstanceId sInstance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        FirebaseApp.getInstance();
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public String getToken() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        SharedPreferences store = context.getSharedPreferences("com.google.android.gms.appid", 0);
        String token = store.getString("token", null);
        if (token == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            token = id.substring(0, 11) + ":APA91b" + id + UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("token", token).apply();
            context.startService(new Intent(ACTION_INSTANCE_ID_EVENT).setPackage(context.getPackageName()));
        }
        return token;
    }
}
