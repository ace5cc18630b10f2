/*
 * Maps Reminder objects to rows of the reminder table through Room's SQLite support layer, and
 * maps rows back into Reminder objects. The constructor builds three adapters, each holding one
 * SQL statement and copying a Reminder's fields into its placeholders. insert, update and delete
 * each run one adapter inside a transaction that is marked successful only if the statement
 * returns without throwing. get rebuilds Reminder objects from rows each time its Flowable runs
 * the query. A Reminder's id is the rid column in every statement.
 */
package minovex.beatles.moneymanage.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import io.reactivex.Flowable;

import minovex.beatles.moneymanage.data.room.entity.Reminder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the reminder table. Each write runs in its own transaction.
 */
public class ReminderDaoImpl implements ReminderDao {
    /**
     * Database that every adapter, query and transaction in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Holds the insert-or-replace SQL and its binding; only insert uses it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfReminder;

    /**
     * Binds only the rid, so the other fields of the Reminder passed to delete play no part in
     * choosing the row.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReminder;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfReminder;

    public ReminderDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReminder = new EntityInsertionAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                // rid is generated: nullif turns id 0 into NULL, so SQLite picks the next rid.
                return "INSERT OR REPLACE INTO `reminder`(`rid`,`hourOfDay`,`minute`,`opened`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder value) {
                // The raw id is bound unchanged, so 0 stays 0 here and the SQL turns it into NULL.
                // A non-zero id is stored as given; for example, id 3 overwrites the existing row
                // with rid 3, if there is one.
                stmt.bindLong(1, value.getId());
                // hourOfDay and minute are strings, so each null is bound as SQL NULL instead of
                // being passed to bindString.
                if (value.getHourOfDay() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHourOfDay());
                }
                if (value.getMinute() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMinute());
                }
                // opened is stored as an integer: true is 1, false is 0.
                final int _tmp;
                _tmp = value.getOpened() ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }
        };
        this.__deletionAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `reminder` WHERE `rid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
            @Override
            public String createQuery() {
                // rid is set from the same getId it is matched on, so the key never changes and
                // only hourOfDay, minute and opened take new values. OR ABORT makes a constraint
                // failure throw, and update then rolls back.
                return "UPDATE OR ABORT `reminder` SET `rid` = ?,`hourOfDay` = ?,`minute` = ?,`opened` = ? WHERE `rid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Reminder value) {
                stmt.bindLong(1, value.getId());
                if (value.getHourOfDay() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getHourOfDay());
                }
                if (value.getMinute() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getMinute());
                }
                final int _tmp;
                _tmp = value.getOpened() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                // The fifth placeholder is the WHERE rid; a Reminder with id 4 rewrites only the
                // row whose rid is 4.
                stmt.bindLong(5, value.getId());
            }
        };
    }

    @Override
    public Flowable<List<Reminder>> get() {
        final String _sql = "select * from reminder";
        // The query has no bind arguments. The callable holds this pooled object, because the
        // Flowable may rerun the query many times, and finalize returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Any write to reminder makes the Flowable emit the whole table again.
        return RxRoom.createFlowable(__db, new String[]{"reminder"}, new Callable<List<Reminder>>() {
            @Override
            public List<Reminder> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are looked up by name rather than by position; a missing column
                    // makes getColumnIndexOrThrow throw.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("rid");
                    final int _cursorIndexOfHourOfDay = _cursor.getColumnIndexOrThrow("hourOfDay");
                    final int _cursorIndexOfMinute = _cursor.getColumnIndexOrThrow("minute");
                    final int _cursorIndexOfOpened = _cursor.getColumnIndexOrThrow("opened");
                    // Sized to the row count; an empty table yields an empty list, not null.
                    final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Reminder _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpHourOfDay;
                        _tmpHourOfDay = _cursor.getString(_cursorIndexOfHourOfDay);
                        final String _tmpMinute;
                        _tmpMinute = _cursor.getString(_cursorIndexOfMinute);
                        final boolean _tmpOpened;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfOpened);
                        // Any nonzero stored value reads as true and only 0 reads as false, the
                        // reverse of the bind mapping.
                        _tmpOpened = _tmp != 0;
                        _item = new Reminder(_tmpId,_tmpHourOfDay,_tmpMinute,_tmpOpened);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Each run of the query opens its own cursor, so it is closed here even if
                    // reading a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the rid the reminder was stored under; a new one when its id was 0.
     */
    @Override
    public long insert(Reminder reminder) {
        // Order is begin, run, mark successful, then end in finally; if insertAndReturnId throws,
        // the transaction ends without the mark and the insert is rolled back.
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfReminder.insertAndReturnId(reminder);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has this rid.
     */
    @Override
    public int update(Reminder reminder) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle runs the UPDATE and returns its affected-row count, which becomes the result.
            _total +=__updateAdapterOfReminder.handle(reminder);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has this rid.
     */
    @Override
    public int delete(Reminder reminder) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // On a throw the success mark is skipped, so endTransaction rolls back the delete.
            _total +=__deletionAdapterOfReminder.handle(reminder);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }
}
