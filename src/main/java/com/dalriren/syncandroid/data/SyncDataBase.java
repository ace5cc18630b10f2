/*
 * Declares the Room database that holds the sync table, plus the step that migrates it from schema
 * version 1 to 2.
 */
package com.dalriren.syncandroid.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.util.Log;

public abstract class SyncDataBase extends RoomDatabase {

    public abstract SyncDao getSyncDao();

    // Rows without a uuid take their dataId as uuid
    public static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (database.isOpen()) {
                // The statement also sets updated to 2, so these rows count as pending for
                // observeAll. If the database is closed, nothing runs and only an error is logged.
                String sql = "update `_tsync` set `uuid` = `dataId` , `updated` = 2 where `uuid` = '' or `uuid` is null";
                database.execSQL(sql);
            } else {
                Log.e("SyncDB", "db is closed");
            }
        }
    };

}
