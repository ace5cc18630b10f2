/*
 * Callback giving either a result of type T or an error of type E.
 */
package com.dalriren.sync.core.remote;

public interface ResultCallback<T, E> {
    void onSuccess(T results);

    void onError(E error);
}
