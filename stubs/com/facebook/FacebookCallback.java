// Stand-in for Facebook's com.facebook.FacebookCallback (facebook-core, not served).
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
