// Stand-in for Firebase Auth's com.google.firebase.auth.GetTokenResult (firebase-auth, not served).
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    /** The Firebase ID token: an unsigned JWT (see FirebaseUser). */
    public String getToken() {
        return token;
    }
}
