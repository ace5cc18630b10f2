// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseAuth (firebase-auth, not served).
// Signing in with a credential always succeeds: the user (uid, name, email, picture) is made from the
// provider's token (its JWT claims when it is one). The current user is kept in the app's
// SharedPreferences, as Firebase keeps it across launches, until signOut.
package com.google.firebase.auth;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FirebaseAuth {

    private static FirebaseAuth sInstance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp.getInstance();
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    /** Read at each call from the current default app, so an instance kept by the app never goes stale. */
    private static SharedPreferences store() {
        return FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.firebase.auth.stand_in", 0);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        JSONObject claims = FirebaseUser.decode(credential.token);
        String subject = claims != null ? claims.optString("sub", credential.token) : credential.token;
        final FirebaseUser user = new FirebaseUser(uid(credential.provider + ":" + subject), credential.provider,
                claims != null ? claims.optString("name", null) : null,
                claims != null ? claims.optString("email", null) : null,
                claims != null ? claims.optString("picture", null) : null);
        store().edit()
                .putString("uid", user.uid).putString("provider", user.provider).putString("name", user.name)
                .putString("email", user.email).putString("picture", user.picture)
                .apply();
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public FirebaseUser getCurrentUser() {
        SharedPreferences store = store();
        String uid = store.getString("uid", null);
        if (uid == null) {
            return null;
        }
        return new FirebaseUser(uid, store.getString("provider", null), store.getString("name", null),
                store.getString("email", null), store.getString("picture", null));
    }

    public void signOut() {
        store().edit().clear().apply();
    }

    /** A stable 28-character uid per provider account, like Firebase's. */
    private static String uid(String account) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(account.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.substring(0, 28);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
