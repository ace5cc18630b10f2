/*
 * Server side of the engine: pullChanges returns pages of changes after a given USN, and the other
 * three push one record by remote key, each answering through a ResultCallback.
 */
package com.dalriren.sync.core.remote;

import com.dalriren.sync.model.SyncItem;
import com.dalriren.sync.model.SyncRecord;

public abstract class RemoteSource<DataType extends SyncRecord> {
    public abstract void pullChanges(long fromUsn, ResultCallback<PullResult<SyncItem<DataType>>, Throwable> callback);

    public abstract void insertRecord(String itemId, DataType data, ResultCallback<InsertResult, Throwable> callback);

    public abstract void deleteRecord(String remoteId, ResultCallback<AckResult, Throwable> callback);

    public abstract void updateRecord(String remoteId, DataType data, ResultCallback<UpdateResult, Throwable> callback);
}
