/*
 * Reply to a remote insert, holding the new USN, a key and a record; only the USN is readable.
 */
package com.dalriren.sync.core.remote;

public class InsertResult<T> extends RemoteResult {
    private String key;
    private T record;

    public InsertResult(String key, long usn, T record) {
        super(usn);
        this.key = key;
        this.record = record;
    }
}
