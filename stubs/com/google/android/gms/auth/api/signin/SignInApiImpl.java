// Stand-in internals of Google Sign-In (play-services-auth, not served): what Auth.GoogleSignInApi does.
// getSignInIntent returns the intent of the sign-in screen, and the stand-in "signs in" at once: the intent
// already carries, in its "googleSignInAccount" bundle extra, the account that screen would hand back
// (id, email, displayName, idToken), made from the app and the options it asked with (web client id,
// email, profile). That intent, returned as the activity result's data, gives a successful result; no
// data (the user left the screen) gives status 12501 (SIGN_IN_CANCELLED), as the real API does.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

public final class SignInApiImpl implements GoogleSignInApi {

    private static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private final Api<GoogleSignInOptions> api;

    public SignInApiImpl(Api<GoogleSignInOptions> api) {
        this.api = api;
    }

    @Override
    public Intent getSignInIntent(GoogleApiClient client) {
        Context context = client.getContext();
        GoogleSignInOptions options = client.getApiOptions(api);
        if (options == null) {
            options = GoogleSignInOptions.DEFAULT_SIGN_IN;
        }
        String id = "1" + String.format("%020d",
                Math.abs((long) (context.getPackageName() + "|" + options.serverClientId).hashCode()));
        Bundle account = new Bundle();
        account.putString("id", id);
        if (options.email) {
            account.putString("email", "google.user@example.com");
        }
        if (options.profile) {
            account.putString("displayName", "Google User");
        }
        if (options.serverClientId != null) {
            account.putString("idToken", idToken(options.serverClientId, account));
        }
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_ACCOUNT, account);
    }

    @Override
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        Bundle account = data != null ? data.getBundleExtra(EXTRA_ACCOUNT) : null;
        if (account == null) {
            return new GoogleSignInResult(null, new Status(12501));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(account.getString("idToken")), new Status(0));
    }

    @Override
    public void signOut(GoogleApiClient client) {
        // Nothing is remembered between sign-ins, so there is no chosen account to forget.
    }

    private static String idToken(String serverClientId, Bundle account) {
        try {
            JSONObject claims = new JSONObject()
                    .put("iss", "https://accounts.google.com").put("aud", serverClientId)
                    .put("sub", account.getString("id"))
                    .put("email", account.getString("email")).put("name", account.getString("displayName"));
            return encode(new JSONObject().put("alg", "none").put("typ", "JWT")) + "." + encode(claims) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
