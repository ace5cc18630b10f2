// Stand-in for Firebase Auth's com.google.firebase.auth.FirebaseUser (firebase-auth, not served).
// The user is made from the provider's token the app signed in with. Its ID token is an unsigned JWT
// ("alg":"none") whose payload carries sub/user_id (the uid), name, email, picture and
// firebase.sign_in_provider, so a server can read the user from the token the app sends it.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

public class FirebaseUser {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int B64 = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    final String uid;
    final String provider;
    final String name;
    final String email;
    final String picture;

    FirebaseUser(String uid, String provider, String name, String email, String picture) {
        this.uid = uid;
        this.provider = provider;
        this.name = name;
        this.email = email;
        this.picture = picture;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            JSONObject firebase = new JSONObject().put("sign_in_provider", provider);
            long now = System.currentTimeMillis() / 1000;
            JSONObject claims = new JSONObject()
                    .put("sub", uid).put("user_id", uid)
                    .put("name", name).put("email", email).put("picture", picture)
                    .put("iat", now).put("exp", now + 3600)
                    .put("firebase", firebase);
            return Tasks.forResult(new GetTokenResult(encode(new JSONObject().put("alg", "none").put("typ", "JWT"))
                    + "." + encode(claims) + "."));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(UTF8), B64);
    }

    /** The claims of a provider token written as an unsigned JWT, or null for any other token. */
    static JSONObject decode(String token) {
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            return new JSONObject(new String(Base64.decode(parts[1], B64), UTF8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }
}
