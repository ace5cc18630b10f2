/*
 * Creates, updates or deletes one document remotely with a string reply, or fetches documents by
 * key.
 */
package com.dalriren.sync.callback;

import java.util.List;

public interface RemoteApi<T> {

    void create(T doc, StringCallback callback);

    void update(T doc, StringCallback callback);

    void delete(T doc, StringCallback callback);

    void fetchAll(List<String> keys, ListCallback<T> callback);
}
