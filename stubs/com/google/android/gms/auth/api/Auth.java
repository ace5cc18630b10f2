// Stand-in for Google Sign-In's com.google.android.gms.auth.api.Auth (play-services-auth, not served).
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInApiImpl;
import com.google.android.gms.common.api.Api;

/**
 * Only Google Sign-In here; the library's Auth adds CredentialsApi.
 */
public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new SignInApiImpl(GOOGLE_SIGN_IN_API);

    private Auth() {
    }
}
