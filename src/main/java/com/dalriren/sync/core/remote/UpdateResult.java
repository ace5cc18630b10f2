/*
 * Reply to a remote update, holding the new USN, a key and a public record.
 */
package com.dalriren.sync.core.remote;

public class UpdateResult<T> extends RemoteResult {
    private String key;
    public T record;

    public UpdateResult(String key, long usn, T record) {
        super(usn);
        this.key = key;
        this.record = record;
    }
}
