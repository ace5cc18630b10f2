/*
 * Reply to a remote delete, carrying only the resulting USN.
 */
package com.dalriren.sync.core.remote;

public class AckResult extends RemoteResult{
    public AckResult(long usn) {
        super(usn);
    }
}
