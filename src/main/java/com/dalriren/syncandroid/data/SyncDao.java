/*
 * Declares the operations on the sync tracking table: watching rows still pending, inserting,
 * flagging rows as deleted, updated or synced, and looking up uuid, dataId or the updated flag by
 * key.
 */
package com.dalriren.syncandroid.data;

import io.reactivex.Flowable;

import java.util.List;

public abstract class SyncDao {

    public abstract Flowable<List<SyncEntity>> observeAll();

    public abstract void deleteAll();

    public abstract void insert(SyncEntity entity);

    public abstract void markDeleted(String dataId);

    public abstract void markUpdated(String dataId);

    public abstract List<String> getAllUuids();

    public abstract void markSynced(String uuid);

    public abstract String getDataIdByUuid(String uuid);

    public abstract long getUpdatedByUuid(String uuid);

    public abstract String getUuidByDataId(String dataId);

}
