/*
 * Implements CategoryDao over a Room database for the category table and for category totals
 * joined with records. The constructor builds the statement adapters once: an insert that replaces
 * a row whose key already exists, a delete and a full-row update matched by cid, and a shared
 * statement that empties the table. The three Flowable queries rerun whenever a table they name is
 * written. getCategoryCount runs once per subscription as a Single, and the other reads run at
 * once on the calling thread. Each write wraps its adapter call in a transaction that commits only
 * when the call returns without throwing.
 */
package minovex.beatles.moneymanage.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import io.reactivex.Flowable;
import io.reactivex.Single;

import minovex.beatles.moneymanage.data.CategoryTotal;
import minovex.beatles.moneymanage.data.room.DateConverter;
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the category table, and the totals of its join with records. Columns are the
 * ones AppDatabase_Impl creates (cid, order_by, img_res). Each write runs in its own transaction.
 */
public class CategoryDaoImpl implements CategoryDao {
    /**
     * The database behind every query and transaction here. Each adapter below is bound to it, so
     * writes through them join the transactions opened on it.
     */
    private final RoomDatabase __db;

    /**
     * Shared by insert and insertAll. It writes all seven columns in the order of its VALUES list.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCategoryEntity;

    /**
     * Used by delete, and matches the row by cid alone.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCategoryEntity;

    /**
     * Used by update and updateAll. It rewrites every column of the row found by cid.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfCategoryEntity;

    /**
     * Used by deleteAll, which acquires it, runs it and hands it back for reuse.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Turns the Date bounds of getRecordGroupByCategory into the Long values bound to the query. A
     * null result is bound as SQL NULL.
     */
    private final DateConverter __dateConverter = new DateConverter();

    public CategoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCategoryEntity = new EntityInsertionAdapter<CategoryEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a pulled or re-seeded category with a cid that already exists
                // overwrites the stored row.
                return "INSERT OR REPLACE INTO `category`(`cid`,`type`,`tag`,`order_by`,`img_res`,`custom_name`,`is_deleted`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
                // Android's bindString rejects null, so each nullable string is checked and a null
                // goes to bindNull. Bind indexes 1 to 7 follow the column order of the VALUES
                // list.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                // type and order are bound as numbers with no null check.
                stmt.bindLong(2, value.getType());
                if (value.getTag() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTag());
                }
                stmt.bindLong(4, value.getOrder());
                if (value.getImg() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImg());
                }
                if (value.getCustomName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCustomName());
                }
                // is_deleted is stored as an integer: true is 1, false is 0.
                final int _tmp;
                _tmp = value.isDeleted() ? 1 : 0;
                stmt.bindLong(7, _tmp);
            }
        };
        // Only the cid of the given entity is bound, so its other field values need not match the
        // stored row.
        this.__deletionAdapterOfCategoryEntity = new EntityDeletionOrUpdateAdapter<CategoryEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `category` WHERE `cid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        // Under UPDATE OR ABORT, a constraint failure throws and undoes this statement. update and
        // updateAll then skip the commit and roll back.
        this.__updateAdapterOfCategoryEntity = new EntityDeletionOrUpdateAdapter<CategoryEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `category` SET `cid` = ?,`type` = ?,`tag` = ?,`order_by` = ?,`img_res` = ?,`custom_name` = ?,`is_deleted` = ? WHERE `cid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                stmt.bindLong(2, value.getType());
                if (value.getTag() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTag());
                }
                stmt.bindLong(4, value.getOrder());
                if (value.getImg() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImg());
                }
                if (value.getCustomName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCustomName());
                }
                // is_deleted is stored as an integer: true is 1, false is 0.
                final int _tmp;
                _tmp = value.isDeleted() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                // Index 8 binds the cid again for the WHERE clause, so the row is found by the
                // entity's own cid and the SET keeps that cid unchanged. With a null cid the =
                // test is never true and nothing is updated.
                if (value.getId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getId());
                }
            }
        };
        // Prepared once and shared, so its compiled statement can be reused across deleteAll
        // calls.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from category";
                return _query;
            }
        };
    }

    @Override
    public Flowable<List<CategoryEntity>> getCategorysByType(int type) {
        // Soft-deleted rows are left out, since only is_deleted = 0 passes. The rest come sorted
        // by order_by ascending.
        final String _sql = "select * from category where type = ? and is_deleted = 0 order by order_by";
        // Has one argument slot, filled with type below. The statement is kept for the life of the
        // Flowable and released in finalize, because each rerun queries it again.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        // RxRoom runs the callable on subscription and again after each write to the category
        // table, emitting a new list each time.
        return RxRoom.createFlowable(__db, new String[]{"category"}, new Callable<List<CategoryEntity>>() {
            @Override
            public List<CategoryEntity> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name on each run. A missing column makes
                    // getColumnIndexOrThrow throw IllegalArgumentException.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("cid");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order_by");
                    final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img_res");
                    final int _cursorIndexOfCustomName = _cursor.getColumnIndexOrThrow("custom_name");
                    final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
                    // The list is sized to the row count up front. No rows gives an empty list,
                    // not null.
                    final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CategoryEntity _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpTag;
                        _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final String _tmpImg;
                        _tmpImg = _cursor.getString(_cursorIndexOfImg);
                        final String _tmpCustomName;
                        _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                        final boolean _tmpIsDeleted;
                        final int _tmp;
                        // is_deleted is read as an int, and any non-zero value becomes true,
                        // matching the 1 and 0 the adapters write.
                        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
                        _tmpIsDeleted = _tmp != 0;
                        _item = new CategoryEntity(_tmpId,_tmpType,_tmpTag,_tmpOrder,_tmpImg,_tmpCustomName,_tmpIsDeleted);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if a row fails to read, while the statement stays
                    // acquired for later reruns.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement goes back only when this callable is garbage collected, as
                // the Flowable may query it again at any time.
                _statement.release();
            }
        });
    }

    /**
     * One-shot: emits the count once, so an insert that follows does not make it emit again.
     */
    @Override
    public Single<Integer> getCategoryCount(String customName) {
        // Counts rows with this exact custom name, soft-deleted ones included. A null name binds
        // NULL, which = never matches, so the count is 0.
        final String _sql = "select count(*) from category where custom_name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (customName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, customName);
        }
        // Each subscription runs the query once, on the thread that subscribes, and emits one
        // value.
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Integer _result;
                    // No row, or a NULL in the first column, leaves _result null. That case
                    // becomes EmptyResultSetException below, so the Single fails instead of
                    // emitting null.
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only at garbage collection, since each new subscription runs the same
                // statement again.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<CategoryTotal>> getRecordGroupByCategory(Date from, Date to, int type) {
        // One row per category that has records in the range, with the sum of their money, the
        // largest total first.
        final String _sql = "select category.*, sum(records.money) as total from records inner join category on records.cate_id = category.cid where records.date between ? and ? and category.type = ? group by category.cid order by total desc";
        // Has three slots, bound in order: the from timestamp, the to timestamp, then the category
        // type.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        final Long _tmp;
        // A null Date or a null converted value binds NULL, and BETWEEN with a NULL bound matches
        // no record. Both bounds are inclusive, so a record dated exactly at to is counted.
        _tmp = __dateConverter.toTimestamp(from);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        final Long _tmp_1;
        _tmp_1 = __dateConverter.toTimestamp(to);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, type);
        // Names both tables, so a write to records or to category makes the totals emit again.
        return RxRoom.createFlowable(__db, new String[]{"records","category"}, new Callable<List<CategoryTotal>>() {
            @Override
            public List<CategoryTotal> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("cid");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order_by");
                    final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img_res");
                    final int _cursorIndexOfCustomName = _cursor.getColumnIndexOrThrow("custom_name");
                    final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
                    // total is the sum() alias from the select list, read here beside the category
                    // columns.
                    final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
                    final List<CategoryTotal> _result = new ArrayList<CategoryTotal>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CategoryTotal _item;
                        final CategoryEntity _tmpCategory;
                        // The category is left null only when all seven of its columns are NULL.
                        // The inner join matches category.cid to records.cate_id, so every joined
                        // row carries a cid and gets a CategoryEntity.
                        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTag) && _cursor.isNull(_cursorIndexOfOrder) && _cursor.isNull(_cursorIndexOfImg) && _cursor.isNull(_cursorIndexOfCustomName) && _cursor.isNull(_cursorIndexOfIsDeleted))) {
                            final String _tmpId;
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                            final int _tmpType;
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                            final String _tmpTag;
                            _tmpTag = _cursor.getString(_cursorIndexOfTag);
                            final int _tmpOrder;
                            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                            final String _tmpImg;
                            _tmpImg = _cursor.getString(_cursorIndexOfImg);
                            final String _tmpCustomName;
                            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                            final boolean _tmpIsDeleted;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
                            _tmpIsDeleted = _tmp != 0;
                            _tmpCategory = new CategoryEntity(_tmpId,_tmpType,_tmpTag,_tmpOrder,_tmpImg,_tmpCustomName,_tmpIsDeleted);
                        }  else  {
                            _tmpCategory = null;
                        }
                        _item = new CategoryTotal();
                        final double _tmpTotal;
                        // sum() is read as a double. For records of 12 and 30 in one category, the
                        // total is 42.0.
                        _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
                        _item.setTotal(_tmpTotal);
                        _item.category = _tmpCategory;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released at garbage collection, as every re-emission reuses it.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<CategoryEntity>> getCategoriesOrdered(int type) {
        // Unlike getCategorysByType, deleted rows are kept. Rows with is_deleted 0 come first,
        // then deleted ones, each group sorted by order_by; for example, live orders 2 and 5 come
        // before deleted order 1.
        final String _sql = "select * from category where type = ? order by is_deleted, order_by";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        // Reruns and emits again after each write to the category table.
        return RxRoom.createFlowable(__db, new String[]{"category"}, new Callable<List<CategoryEntity>>() {
            @Override
            public List<CategoryEntity> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("cid");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order_by");
                    final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img_res");
                    final int _cursorIndexOfCustomName = _cursor.getColumnIndexOrThrow("custom_name");
                    final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
                    final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CategoryEntity _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpTag;
                        _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        final int _tmpOrder;
                        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                        final String _tmpImg;
                        _tmpImg = _cursor.getString(_cursorIndexOfImg);
                        final String _tmpCustomName;
                        _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                        final boolean _tmpIsDeleted;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
                        _tmpIsDeleted = _tmp != 0;
                        _item = new CategoryEntity(_tmpId,_tmpType,_tmpTag,_tmpOrder,_tmpImg,_tmpCustomName,_tmpIsDeleted);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released at garbage collection, since reruns reuse it.
                _statement.release();
            }
        });
    }

    /**
     * The largest order_by of the type, 0 when the type has no rows.
     */
    @Override
    public int getMaxOrder(int type) {
        // Every row of the type counts, soft-deleted ones too. For order_by values 2, 5 and 9 the
        // result is 9.
        final String _sql = "select max(order_by) from category where type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        // Runs right away on the calling thread and blocks it until the value is read, unlike the
        // Flowable queries.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // max() of no rows is NULL, which getInt reads as 0.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released in the same finally block as the cursor, since this statement serves one
            // run only.
            _statement.release();
        }
    }

    /**
     * The smallest order_by of the type, 0 when the type has no rows.
     */
    @Override
    public int getMinOrder(int type) {
        // Soft-deleted rows count as well. For order_by values 2, 5 and 9 the result is 2.
        final String _sql = "select min(order_by) from category where type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        // Blocks the calling thread, as getMaxOrder does.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // min() of no rows is NULL, which getInt reads as 0.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // Returned to the pool right after its one run.
            _statement.release();
        }
    }

    /**
     * Returns the SQLite rowid of the written row, not its cid.
     */
    @Override
    public long insert(CategoryEntity category) {
        // If the insert throws, setTransactionSuccessful is skipped, and endTransaction rolls the
        // write back before the exception leaves the method.
        __db.beginTransaction();
        try {
            // Under OR REPLACE, a key conflict replaces the stored row instead of raising an
            // error.
            long _result = __insertionAdapterOfCategoryEntity.insertAndReturnId(category);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * All rows are written in one transaction, so either every category is stored or none is.
     */
    @Override
    public void insertAll(List<CategoryEntity> categories) {
        __db.beginTransaction();
        try {
            // The adapter runs the shared insert once per entity. An empty list writes nothing and
            // still commits.
            __insertionAdapterOfCategoryEntity.insert(categories);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction opens and released in finally, so the statement goes
        // back to the shared slot even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every category row; the records are left untouched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Returns the number of rows written.
     */
    @Override
    public int updateAll(List<CategoryEntity> categories) {
        // Holds the sum of rows changed across the whole list.
        int _total = 0;
        __db.beginTransaction();
        try {
            // Rewrites each row with the UPDATE statement, as CategoryDao says.
            // A new order reaches here through CategoryRoomDataSource.updateCategories.
            _total +=__updateAdapterOfCategoryEntity.handleMultiple(categories);
            // The commit is marked only after every row was handled. handleMultiple adds up the
            // counts, so three entities of which two are stored give 2.
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows written, which is 0 when no row has this cid.
     */
    @Override
    public int update(CategoryEntity category) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle gives the number of rows matched by the cid. A constraint failure under OR
            // ABORT throws before the commit is marked, so endTransaction rolls back.
            _total +=__updateAdapterOfCategoryEntity.handle(category);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has this cid.
     */
    @Override
    public int delete(CategoryEntity category) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // Deleting the same entity twice leaves the table as after the first call; the second
            // call finds no row and returns 0.
            _total +=__deletionAdapterOfCategoryEntity.handle(category);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CategoryEntity> getCategoriesByIds(List<String> ids) {
        // Builds the IN list with one placeholder per id. Three ids give "select * from category
        // where cid in (?,?,?)" with three arguments.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from category where cid in (");
        // ids must not be null, since its size is read here. An empty list yields an IN list with
        // no placeholders.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids are bound from index 1 in list order. A null id binds NULL and matches no row.
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Runs at once on the calling thread. With no ORDER BY the rows come in no set order,
        // soft-deleted categories are included, and an id listed twice still yields its row once.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order_by");
            final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img_res");
            final int _cursorIndexOfCustomName = _cursor.getColumnIndexOrThrow("custom_name");
            final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
            final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CategoryEntity _item_1;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                final String _tmpImg;
                _tmpImg = _cursor.getString(_cursorIndexOfImg);
                final String _tmpCustomName;
                _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                final boolean _tmpIsDeleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
                _tmpIsDeleted = _tmp != 0;
                _item_1 = new CategoryEntity(_tmpId,_tmpType,_tmpTag,_tmpOrder,_tmpImg,_tmpCustomName,_tmpIsDeleted);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released right after the one run.
            _statement.release();
        }
    }

    /**
     * Blocking; returns null when no category has this cid.
     */
    @Override
    public CategoryEntity getCategory(String cid) {
        // Looks the row up by cid alone, so a soft-deleted category is still returned.
        final String _sql = "select * from category where cid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (cid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cid);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order_by");
            final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img_res");
            final int _cursorIndexOfCustomName = _cursor.getColumnIndexOrThrow("custom_name");
            final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
            final CategoryEntity _result;
            // Only the first row is read. An empty cursor leaves the result null.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                final int _tmpOrder;
                _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
                final String _tmpImg;
                _tmpImg = _cursor.getString(_cursorIndexOfImg);
                final String _tmpCustomName;
                _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                final boolean _tmpIsDeleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
                _tmpIsDeleted = _tmp != 0;
                _result = new CategoryEntity(_tmpId,_tmpType,_tmpTag,_tmpOrder,_tmpImg,_tmpCustomName,_tmpIsDeleted);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Returned to the pool once the row is read.
            _statement.release();
        }
    }
}
