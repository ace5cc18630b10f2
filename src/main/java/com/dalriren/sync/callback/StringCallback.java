/*
 * Callback that receives either a single string result or a failure.
 */
package com.dalriren.sync.callback;

public interface StringCallback {
    void onSuccess(String uid);

    void onError(Throwable t);
}
