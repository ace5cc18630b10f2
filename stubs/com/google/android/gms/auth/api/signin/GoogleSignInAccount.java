// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth,
// not served): the signed-in Google account; its ID token is an unsigned JWT (claims sub, aud, email, name).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    /** Null when the options did not request an ID token. */
    public String getIdToken() {
        return idToken;
    }
}
