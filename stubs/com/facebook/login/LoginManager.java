// Stand-in for Facebook Login's com.facebook.login.LoginManager (facebook-login, not served).
// logInWithReadPermissions starts the login screen (com.facebook.FacebookActivity) for result with request
// code 64206, and the stand-in "logs in" at once: the intent already carries the result that screen would
// hand back (extras access_token, user_id, application_id, granted_permissions), made from the app id and
// the permissions asked for. Fed back through CallbackManager.onActivityResult, that intent gives
// onSuccess; RESULT_CANCELED gives onCancel; a result without a token gives onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private AccessToken currentAccessToken;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String appId = FacebookSdk.getApplicationId();
        // The SDK gets the user id from Facebook's servers; here it is "10" plus the absolute
        // string hash, zero-padded to 13 digits, so one package name and app id always give one
        // id.
        String userId = "10" + String.format("%013d",
                Math.abs((long) (activity.getPackageName() + "|" + appId).hashCode()));
        ArrayList<String> granted = new ArrayList<>(permissions);
        Intent intent = new Intent()
                .setClassName(activity, "com.facebook.FacebookActivity")
                .putExtra("access_token", token(userId, appId, granted.contains("email")))
                .putExtra("user_id", userId)
                .putExtra("application_id", appId)
                .putStringArrayListExtra("granted_permissions", granted);
        activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return LoginManager.this.onActivityResult(resultCode, data, callback);
                    }
                });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManagerImpl) callbackManager).unregisterCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    /**
     * Only forgets the token kept here, while the SDK's logOut also clears the current AccessToken
     * and Profile.
     */
    public void logOut() {
        currentAccessToken = null;
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (data == null || data.getStringExtra("access_token") == null) {
            callback.onError(new FacebookException("Unexpected call to LoginManager.onActivityResult"));
        } else {
            currentAccessToken = new AccessToken(data.getStringExtra("access_token"),
                    data.getStringExtra("application_id"), data.getStringExtra("user_id"));
            ArrayList<String> granted = data.getStringArrayListExtra("granted_permissions");
            callback.onSuccess(new LoginResult(currentAccessToken,
                    granted != null ? new HashSet<>(granted) : Collections.<String>emptySet(),
                    Collections.<String>emptySet()));
        }
        return true;
    }

    private static String token(String userId, String appId, boolean email) {
        try {
            // The name and email are fixed, unlike real login, where they come from the user's
            // account.
            JSONObject claims = new JSONObject().put("sub", userId).put("app_id", appId).put("name", "Facebook User");
            if (email) {
                claims.put("email", "facebook.user@example.com");
            }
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
