// Stand-in for Firebase Auth's com.google.firebase.auth.AuthCredential (firebase-auth, not served):
// the provider and the provider's token, as GoogleAuthProvider / FacebookAuthProvider make it.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
