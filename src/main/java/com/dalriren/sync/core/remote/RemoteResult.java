/*
 * Base for remote replies, holding the USN the server reported.
 */
package com.dalriren.sync.core.remote;

public abstract class RemoteResult {
    private long usn;

    public RemoteResult(long usn) {
        this.usn = usn;
    }

    public long getUsn() {
        return usn;
    }
}
