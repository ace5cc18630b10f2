/*
 * Receives each SyncEvent the engine dispatches to registered listeners.
 */
package com.dalriren.sync.core.event;

public interface SyncListener {
    void onEvent(SyncEvent event);
}
