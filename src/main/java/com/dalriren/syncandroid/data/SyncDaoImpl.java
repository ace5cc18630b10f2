/*
 * Implements the sync tracking DAO on a Room database over the _tsync table. The constructor
 * prepares one insert adapter and several reusable update statements. Each write acquires its
 * statement, binds the key, runs it in a transaction and releases it in finally, so a failure
 * rolls back and the statement still goes back to its pool. Reads bind into a pooled
 * RoomSQLiteQuery, copy cursor columns into Java values, then close the cursor and release the
 * query. observeAll feeds rows with a nonzero updated flag into an RxJava Flowable that queries
 * again whenever _tsync changes.
 */
package com.dalriren.syncandroid.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SyncDaoImpl extends SyncDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<SyncEntity> __insertionAdapterOfSyncEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfMarkDeleted;
    private final SharedSQLiteStatement __preparedStmtOfMarkUpdated;
    private final SharedSQLiteStatement __preparedStmtOfMarkSynced;
    private final SharedSQLiteStatement __preparedStmtOfUpdateUuid;

    public SyncDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSyncEntity = new EntityInsertionAdapter<SyncEntity>(__db) {
            @Override
            public String createQuery() {
                // dataId is the primary key of _tsync, so inserting an entity whose dataId already
                // exists replaces that row and overwrites its uuid, updated and deleted values.
                return "INSERT OR REPLACE INTO `_tsync`(`uuid`,`updated`,`deleted`,`dataId`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SyncEntity value) {
                // Positions 1 to 4 follow the column order in the INSERT text. A null uuid or
                // dataId is bound as SQL NULL rather than as a string.
                if (value.uuid == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.uuid);
                }
                stmt.bindLong(2, value.updated);
                stmt.bindLong(3, value.deleted);
                if (value.dataId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.dataId);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from _tsync";
                return _query;
            }
        };
        this.__preparedStmtOfMarkDeleted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A delete only sets flags. deleted becomes 1 and updated becomes 1, so the row
                // stays in the table and observeAll still emits it for syncing.
                final String _query = "update _tsync set deleted = 1, updated = 1 where dataId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfMarkUpdated = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Setting updated to 1 puts the row back into the updated != 0 set that observeAll
                // returns.
                final String _query = "update _tsync set updated = 1 where dataId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Setting updated to 0 drops the row from observeAll's result. This statement
                // matches on uuid, while the two mark statements above match on dataId.
                final String _query = "update _tsync set updated = 0 where uuid = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateUuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "update _tsync set uuid = ? where dataId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(SyncEntity data) {
        // The insert runs in its own transaction. setTransactionSuccessful has to come before
        // endTransaction, or the insert is rolled back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSyncEntity.insert(data);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<SyncEntity>> observeAll() {
        // Rows with updated 0 count as synced and are left out. For example, rows with updated 2,
        // 1 and 0 produce a list of the first two.
        final String _sql = "select * from _tsync where updated != 0";
        // One query object serves every run of the callable below, so it is released only in the
        // callable's finalize and not after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom runs the callable again each time the invalidation tracker reports a change to
        // _tsync, and emits the new list.
        return RxRoom.createFlowable(__db, new String[]{"_tsync"}, new Callable<List<SyncEntity>>() {
            @Override
            public List<SyncEntity> call() throws Exception {
                // Each run opens a new cursor and closes it in finally, even if a column lookup
                // throws.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are found by name once per run, so the order of the select * columns
                    // does not matter. A missing column throws.
                    final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
                    final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
                    final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
                    final int _cursorIndexOfDataId = _cursor.getColumnIndexOrThrow("dataId");
                    // The list is sized to the row count up front and comes back empty, not null,
                    // when no row is pending.
                    final List<SyncEntity> _result = new ArrayList<SyncEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SyncEntity _item;
                        final String _tmpDataId;
                        _tmpDataId = _cursor.getString(_cursorIndexOfDataId);
                        // The constructor takes dataId. The stored uuid, updated and deleted
                        // values then overwrite the constructor's defaults, a random uuid and
                        // updated 2.
                        _item = new SyncEntity(_tmpDataId);
                        final String _tmpUuid;
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        _item.uuid = _tmpUuid;
                        final int _tmpUpdated;
                        _tmpUpdated = _cursor.getInt(_cursorIndexOfUpdated);
                        _item.updated = _tmpUpdated;
                        final int _tmpDeleted;
                        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
                        _item.deleted = _tmpDeleted;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void deleteAll() {
        // The shared statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to its pool even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void markDeleted(String dataId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeleted.acquire();
        __db.beginTransaction();
        try {
            // A null dataId binds NULL. In SQL, dataId = NULL matches no row, so the call changes
            // nothing.
            if (dataId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, dataId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfMarkDeleted.release(_stmt);
        }
    }

    @Override
    public void markUpdated(String dataId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUpdated.acquire();
        __db.beginTransaction();
        try {
            if (dataId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, dataId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfMarkUpdated.release(_stmt);
        }
    }

    @Override
    public void markSynced(String uuid) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSynced.acquire();
        __db.beginTransaction();
        try {
            // As in the mark methods, a null uuid binds NULL, which matches no row, so no flag is
            // cleared.
            if (uuid == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, uuid);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfMarkSynced.release(_stmt);
        }
    }

    @Override
    public String getDataIdByUuid(String uuid) {
        // The uuid column has no unique constraint. If several rows share a uuid, moveToFirst
        // reads only one of them. With no match the result is null.
        final String _sql = "select dataId from _tsync where uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (uuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uuid);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                final String _tmp;
                _tmp = _cursor.getString(0);
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long getUpdatedByUuid(String uuid) {
        final String _sql = "select updated from _tsync where uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (uuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uuid);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                final long _tmp;
                _tmp = _cursor.getLong(0);
                _result = _tmp;
            } else {
                // A uuid with no row returns 0. That is also the value of a synced row.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> getAllUuids() {
        final String _sql = "select uuid from _tsync";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Every row is returned, including synced and deleted ones. A NULL uuid comes back as
            // a null entry in the list.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getUuidByDataId(String dataId) {
        final String _sql = "select uuid from _tsync where dataId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (dataId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, dataId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final String _result;
            // dataId is the primary key, so at most one row can match. With none, null is
            // returned.
            if (_cursor.moveToFirst()) {
                final String _tmp;
                _tmp = _cursor.getString(0);
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
