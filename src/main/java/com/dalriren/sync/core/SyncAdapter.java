package com.dalriren.sync.core;

import com.dalriren.sync.callback.RemoteApi;
import com.dalriren.sync.model.SyncItem;
import com.dalriren.sync.model.SyncRecord;

import java.util.List;

/**
 * Local side of sync: holds the USN cursor and the pending changes. setUsn is protected, so only
 * this package and subclasses move the cursor.
 */
public abstract class SyncAdapter<Target extends SyncRecord> {
    protected RemoteApi<Target> remoteApi;

    /**
     * Raw RemoteApi is stored unchecked as RemoteApi<Target>.
     */
    public SyncAdapter(RemoteApi remoteApi) {
        this.remoteApi = remoteApi;
    }

    public abstract long getUsn();

    // clear local data
    public abstract void clear();

    // remove pending key
    public abstract void removeKey(String key);

    // apply remote data
    public abstract void applyRemote(List<SyncItem<Target>> items);

    // apply remote USN
    public abstract boolean commitUsn(long usn);

    // insert record
    public abstract boolean insertRecord(Target record);

    // save USN
    protected abstract void setUsn(long usn);

    // delete record
    public abstract boolean deleteRecord(Target record);

    // pending local data
    public abstract List<SyncItem<Target>> getPending();

    // update record
    public abstract boolean updateRecord(Target record);

}
