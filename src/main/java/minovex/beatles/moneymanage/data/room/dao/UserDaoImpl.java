/*
 * Stores and reads UserEntity objects in the user table, where every update matches rows on the
 * string id column. The constructor prepares an insert-or-replace adapter, an update adapter and a
 * reusable delete-all statement. The write methods run these inside transactions that are
 * committed only when the statement returns normally. count runs one blocking query on the calling
 * thread and releases its pooled query at once, while getUser hands its query to an Rx Flowable
 * that rereads the table after each change. All five columns are bound and read as strings and may
 * be NULL.
 */
package minovex.beatles.moneymanage.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Flowable;

import minovex.beatles.moneymanage.data.room.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the user table. Each write runs in its own transaction.
 */
public class UserDaoImpl implements UserDao {
    /**
     * Database that every adapter, query and transaction in this class runs against.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfUserEntity;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserEntity;

    /**
     * Compiled delete-all statement shared between calls; each acquire must be matched by a
     * release so that later calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UserDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: signing in again as the same user overwrites the stored row.
                return "INSERT OR REPLACE INTO `user`(`id`,`name`,`avatar`,`gender`,`birthday`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                // Each string field is checked and, when null, bound as SQL NULL, so a partly
                // filled UserEntity can still be written.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAvatar());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGender());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBirthday());
                }
            }
        };
        this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
            @Override
            public String createQuery() {
                // id is set from the same getId it is matched on, so updateUser never changes the
                // key. OR ABORT makes a constraint failure throw, and the transaction then rolls
                // back.
                return "UPDATE OR ABORT `user` SET `id` = ?,`name` = ?,`avatar` = ?,`gender` = ?,`birthday` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAvatar());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGender());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBirthday());
                }
                // The sixth placeholder repeats the id for the WHERE clause. With a null id the
                // clause becomes id = NULL, which matches no row in SQL, so updateUser returns 0.
                if (value.getId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from user";
                return _query;
            }
        };
    }

    @Override
    public int count() {
        final String _sql = "select count(*) from user";
        // Runs at once on the caller's thread and, unlike getUser, is not observed for later
        // changes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // moveToFirst is false only when the cursor has no row; 0 is then returned instead of
            // reading column 0.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Both are released here because this query runs only once, which returns the pooled
            // RoomSQLiteQuery for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the SQLite rowid of the written row, not the user id.
     */
    @Override
    public long insertUser(UserEntity user) {
        __db.beginTransaction();
        try {
            // Because the statement replaces on conflict, SQLite deletes any row with the same id
            // and inserts a new one, so the returned rowid can differ from the old row's rowid.
            long _result = __insertionAdapterOfUserEntity.insertAndReturnId(user);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<UserEntity>> getUser() {
        final String _sql = "select * from user";
        // The callable holds this pooled query for every rerun, and finalize returns it to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Any write to user makes the Flowable emit the whole table again.
        return RxRoom.createFlowable(__db, new String[]{"user"}, new Callable<List<UserEntity>>() {
            @Override
            public List<UserEntity> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    // Sized to the row count; an empty table yields an empty list, not null.
                    final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final UserEntity _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpAvatar;
                        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        // Columns are copied as read, so a NULL column gives a null field in the
                        // UserEntity.
                        _item = new UserEntity(_tmpId,_tmpName,_tmpAvatar,_tmpGender,_tmpBirthday);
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

    /**
     * Returns the number of rows changed, which is 0 when no row has this id.
     */
    @Override
    public int updateUser(UserEntity user) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // If handle throws, the success mark is skipped and endTransaction rolls the update
            // back.
            _total +=__updateAdapterOfUserEntity.handle(user);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of user rows removed.
     */
    @Override
    public int deleteAll() {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is returned even when executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // This is the count of deleted rows, 0 for an empty table. After the transaction ends,
            // any getUser Flowable runs its query again and emits an empty list.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
