/*
 * Builds the Room database for schema version 2 with the single _tsync table. createOpenHelper
 * sets up a RoomOpenHelper delegate that creates or drops the table, stores the identity hash,
 * checks the schema after migrations and starts invalidation tracking on open. The configuration's
 * helper factory then builds the SQLite helper from it. The invalidation tracker watches _tsync,
 * which is what makes observeAll emit again after writes. getSyncDao lazily creates one DAO shared
 * by all callers.
 */
package com.dalriren.syncandroid.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class SyncDataBase_Impl extends SyncDataBase {

    private volatile SyncDao syncDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 2 is the schema version. When an older file is opened, Room runs the migrations found in
        // the configuration for that version gap, then validateMigration checks the result.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `_tsync`");
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // dataId is the NOT NULL primary key, while uuid may be NULL. This schema must
                // match the table described in validateMigration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `_tsync` (`uuid` TEXT, `updated` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dataId` TEXT NOT NULL, PRIMARY KEY(`dataId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // On open, Room compares this stored identity hash with the one passed to
                // RoomOpenHelper, so the two strings must stay equal.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"23ee90d3cee8966ed6735d91c31b7a4c\")");
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database reference and the invalidation tracker are set up before user
                // callbacks run, so those callbacks see a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each Column gives a name, a type, whether it is NOT NULL, and its position in
                // the primary key. dataId has position 1 and is the only key column.
                final HashMap<String, TableInfo.Column> _columnsTsync = new HashMap<String, TableInfo.Column>(4);
                _columnsTsync.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
                _columnsTsync.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
                _columnsTsync.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
                _columnsTsync.put("dataId", new TableInfo.Column("dataId", "TEXT", true, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTsync = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTsync = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTsync = new TableInfo("_tsync", _columnsTsync, _foreignKeysTsync, _indicesTsync);
                final TableInfo _existingTsync = TableInfo.read(_db, "_tsync");
                // Any difference in columns, types, nullability or keys between the expected table
                // and the migrated one stops the open, and both descriptions go into the message.
                if (!_infoTsync.equals(_existingTsync)) {
                    throw new IllegalStateException("Migration didn't properly handle _tsync(com.dalriren.syncandroid.data.SyncEntity).\n"
                            + " Expected:\n" + _infoTsync + "\n"
                            + " Found:\n" + _existingTsync);
                }
            }
        }, "23ee90d3cee8966ed6735d91c31b7a4c");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openHelper)
                .build();
        final SupportSQLiteOpenHelper _sqliteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
        return _sqliteOpenHelper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "_tsync");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `_tsync`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Once the delete has committed, a full WAL checkpoint and VACUUM shrink the file.
            // VACUUM is skipped while a transaction is still open, because SQLite cannot vacuum
            // inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SyncDao getSyncDao() {
        // This uses double-checked locking on the volatile field. The unlocked read is the fast
        // path, and the second check inside the lock stops two threads from each creating a DAO.
        if (syncDao != null) {
            return syncDao;
        } else {
            synchronized (this) {
                if(syncDao == null) {
                    syncDao = new SyncDaoImpl(this);
                }
                return syncDao;
            }
        }
    }

}
