package com.dalriren.sync.core.event;

/**
 * Runs on whichever thread dispatches the event, usually a remote callback thread.
 */
public abstract class SyncListener {
    public abstract void onEvent(SyncEvent event);
}
