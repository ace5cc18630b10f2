// Stand-in for Facebook's com.facebook.AccessToken (facebook-core, not served). The token string made by the
// stand-in login is an unsigned JWT whose claims (sub = user id, name, email, app_id) describe the user.
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }
}
