/*
 * Turns server response bodies into the sync core's result types, with one method for each request
 * kind: pulled changes, update, insert and delete. RemoteSyncClient passes any exception these
 * throw to onError.
 */
package com.dalriren.syncandroid.remote;

import com.dalriren.sync.core.remote.AckResult;
import com.dalriren.sync.core.remote.InsertResult;
import com.dalriren.sync.core.remote.PullResult;
import com.dalriren.sync.core.remote.UpdateResult;
import com.dalriren.sync.model.SyncItem;
import com.dalriren.sync.model.SyncRecord;

public interface SyncResponseParser<T extends SyncRecord> {

    PullResult<SyncItem<T>> parseChanges(String changes) throws Exception;

    UpdateResult<T> parseUpdateResult(String result) throws Exception;

    InsertResult<T> parseUploadResult(String result) throws Exception;

    AckResult parseDeleteResult(String result) throws Exception;
}
