/*
 * Callback that delivers either a fetched list or the failure.
 */
package com.dalriren.sync.callback;

import java.util.List;

public interface ListCallback<T> {
    void onSuccess(List<T> newData);

    void onError(Throwable error);
}
