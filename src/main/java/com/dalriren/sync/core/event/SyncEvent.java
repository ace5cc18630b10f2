/*
 * Event passed to listeners: an integer code plus an optional payload, such as a USN or an error.
 */
package com.dalriren.sync.core.event;

public class SyncEvent {
    public int code = 0;
    public Object payload = null;

    public SyncEvent(int code) {
        this.code = code;
    }

    public SyncEvent(int code, Object payload) {
        this(code);
        this.payload = payload;
    }
}
