/*
 * Stores expense records in the SQLite tables records and category through a Room database handle,
 * and reads them back as entity objects. Writes go through three entity adapters and one shared
 * delete statement, all built once in the constructor, and each write runs in its own transaction
 * so an exception rolls it back. Reads bind their arguments into a pooled RoomSQLiteQuery, run it,
 * and turn each cursor row into a RecordEntity, plus a CategoryEntity for joined queries, wrapped
 * in an ExpenseData. The Flowable reads run their query again whenever either table changes,
 * getRecord runs once per subscription, and getRecordsByIds and getRecordsOrdered run at once on
 * the caller's thread. Dates cross into and out of SQL as nullable longs through one shared
 * DateConverter.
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

import minovex.beatles.moneymanage.data.ExpenseData;
import minovex.beatles.moneymanage.data.room.DateConverter;
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity;
import minovex.beatles.moneymanage.data.room.entity.RecordEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every statement and adapter created here is bound to the single database handle passed to the
 * constructor, so an instance must only be used with that database.
 */
public class RecordDaoImpl implements RecordDao {
    /**
     * Used for every transaction and query, and handed to each adapter and the shared statement so
     * they compile against the same database.
     */
    private final RoomDatabase __db;

    /**
     * Binds all six record columns in the insert statement's column order; used only by insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfRecordEntity;

    /**
     * Binds only the record id; used only by delete.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRecordEntity;

    /**
     * Binds the six columns plus the id again for the WHERE clause; used only by update.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfRecordEntity;

    /**
     * One compiled statement reused across deleteAll calls; each acquire must be matched by a
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * A single converter instance shared by every bind and every row read; a null Date and a null
     * Long map to each other, so a missing date is stored as SQL NULL.
     */
    private final DateConverter __dateConverter = new DateConverter();

    public RecordDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Placeholders are 1-based and follow the column list of the INSERT: 1 uuid, 2 money, 3
        // remark, 4 cate_id, 5 date, 6 create_date.
        this.__insertionAdapterOfRecordEntity = new EntityInsertionAdapter<RecordEntity>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, when the new row clashes with an existing row on a unique or
                // primary-key column, SQLite deletes the old row and inserts the new one, so
                // insert overwrites instead of failing on such a clash.
                return "INSERT OR REPLACE INTO `records`(`uuid`,`money`,`remark`,`cate_id`,`date`,`create_date`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecordEntity value) {
                // A null id is bound as SQL NULL rather than skipped, because every placeholder
                // must get a value for the positions to stay aligned.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                // Money is a primitive double, so it is always bound and can never be stored as
                // NULL through this adapter.
                stmt.bindDouble(2, value.getMoney());
                if (value.getRemark() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRemark());
                }
                // The category id ties the record to a category row; the read queries join on it,
                // so a record whose id matches no category will not appear in them.
                if (value.getCategoryId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCategoryId());
                }
                final Long _tmp;
                // The converter turns the Date into a Long; a null result is bound as NULL in the
                // branch below instead of being unboxed, which would throw.
                _tmp = __dateConverter.toTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                final Long _tmp_1;
                // Same conversion for the creation date, bound to position 6.
                _tmp_1 = __dateConverter.toTimestamp(value.getCreateDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_1);
                }
            }
        };
        // Matches rows by id alone; every other field of the passed record is ignored.
        this.__deletionAdapterOfRecordEntity = new EntityDeletionOrUpdateAdapter<RecordEntity>(__db) {
            @Override
            public String createQuery() {
                // Only one placeholder, so the record's money, remark and dates play no part in
                // choosing the row.
                return "DELETE FROM `records` WHERE `uuid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecordEntity value) {
                // A null id binds NULL, and uuid = NULL is never true in SQL, so such a record
                // deletes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        // Rewrites every column of the row whose uuid equals the record's id.
        this.__updateAdapterOfRecordEntity = new EntityDeletionOrUpdateAdapter<RecordEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation stop the statement and throw, which rolls
                // back the enclosing transaction in update.
                return "UPDATE OR ABORT `records` SET `uuid` = ?,`money` = ?,`remark` = ?,`cate_id` = ?,`date` = ?,`create_date` = ? WHERE `uuid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecordEntity value) {
                // Positions 1 to 6 carry the same values in the same order as the insert adapter.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                stmt.bindDouble(2, value.getMoney());
                if (value.getRemark() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRemark());
                }
                if (value.getCategoryId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCategoryId());
                }
                final Long _tmp;
                _tmp = __dateConverter.toTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = __dateConverter.toTimestamp(value.getCreateDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp_1);
                }
                // Position 7 is the WHERE key and takes the same id as position 1, so a row is
                // always found by its own id and the id itself cannot be changed by update; a null
                // id matches no row.
                if (value.getId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getId());
                }
            }
        };
        // Compiled on first acquire and then reused, so repeated deleteAll calls share one
        // statement.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause and no arguments: every row of records is removed, while the
                // category table is left as it is.
                final StringBuilder _sql = new StringBuilder();
                _sql.append("delete from records");
                return _sql.toString();
            }
        };
    }

    @Override
    public long insert(RecordEntity record) {
        // The transaction makes the single insert atomic; if binding or execution throws, the
        // change is rolled back.
        __db.beginTransaction();
        try {
            // Returns the SQLite row id of the row written, which comes from SQLite and is a
            // separate value from the string uuid.
            long _result = __insertionAdapterOfRecordEntity.insertAndReturnId(record);
            // Marked successful before returning so that endTransaction in finally commits; if
            // this line is not reached, endTransaction rolls back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<ExpenseData>> getAllRecords() {
        // The inner join keeps only records whose cate_id equals some category cid, and rows come
        // newest first by date.
        final String _sql = "select * from records inner join category on records.cate_id = category.cid order by date desc";
        // Zero arguments; the query object comes from Room's pool and is returned only when
        // released.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom watches both tables and calls the callable again after any change to records or
        // category, emitting a new list each time, so the same statement is run many times and
        // must not be released after the first run.
        return RxRoom.createFlowable(__db, new String[]{"records","category"}, new Callable<List<ExpenseData>>() {
            @Override
            public List<ExpenseData> call() throws Exception {
                // Runs the pooled statement afresh on each emission; the bound arguments stay as
                // they were when the method was called.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Indexes are looked up by name once per run rather than per row;
                    // getColumnIndexOrThrow throws if a column is absent, so renaming a column in
                    // the schema fails here.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("uuid");
                    final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("cate_id");
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
                    // These seven indexes come from the category side of the join; cid is the
                    // category key matched against cate_id.
                    final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("cid");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfOrderBy = _cursor.getColumnIndexOrThrow("order_by");
                    final int _cursorIndexOfImageRes = _cursor.getColumnIndexOrThrow("img_res");
                    final int _cursorIndexOfCustomName = _cursor.getColumnIndexOrThrow("custom_name");
                    final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
                    // Sized to the row count so the list does not grow while rows are added.
                    final List<ExpenseData> _result = new ArrayList<ExpenseData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RecordEntity _item_1;
                        // The record is set to null only when all six record columns are NULL; if
                        // any one holds a value, an entity is built and the NULL columns among the
                        // rest are passed through.
                        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMoney) && _cursor.isNull(_cursorIndexOfRemark) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfCreateDate))) {
                            final String _tmpId;
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                            final double _tmpMoney;
                            _tmpMoney = _cursor.getDouble(_cursorIndexOfMoney);
                            final String _tmpRemark;
                            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                            final String _tmpCategoryId;
                            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                            final Date _tmpDate;
                            final Long _tmp;
                            // The null test comes first because getLong cannot report NULL; a NULL
                            // date reaches the converter as a null Long and becomes a null Date.
                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getLong(_cursorIndexOfDate);
                            }
                            _tmpDate = __dateConverter.toDate(_tmp);
                            final Date _tmpCreateDate;
                            final Long _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfCreateDate)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getLong(_cursorIndexOfCreateDate);
                            }
                            _tmpCreateDate = __dateConverter.toDate(_tmp_1);
                            // The constructor takes values in the same order as the table columns:
                            // id, money, remark, category id, date, creation date.
                            _item_1 = new RecordEntity(_tmpId,_tmpMoney,_tmpRemark,_tmpCategoryId,_tmpDate,_tmpCreateDate);
                        }  else  {
                            _item_1 = null;
                        }
                        final CategoryEntity _item_2;
                        // The category is set to null only when all seven category columns are
                        // NULL, mirroring the check for the record.
                        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTag) && _cursor.isNull(_cursorIndexOfOrderBy) && _cursor.isNull(_cursorIndexOfImageRes) && _cursor.isNull(_cursorIndexOfCustomName) && _cursor.isNull(_cursorIndexOfIsDeleted))) {
                            final String _tmpId_1;
                            _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
                            final int _tmpType;
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                            final String _tmpTag;
                            _tmpTag = _cursor.getString(_cursorIndexOfTag);
                            final int _tmpOrderBy;
                            _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
                            final String _tmpImageRes;
                            _tmpImageRes = _cursor.getString(_cursorIndexOfImageRes);
                            final String _tmpCustomName;
                            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                            final boolean _tmpIsDeleted;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
                            // SQLite has no boolean type, so is_deleted is read as an int and any
                            // nonzero value counts as true: 1 gives true and 0 gives false.
                            _tmpIsDeleted = _tmp_2 != 0;
                            _item_2 = new CategoryEntity(_tmpId_1,_tmpType,_tmpTag,_tmpOrderBy,_tmpImageRes,_tmpCustomName,_tmpIsDeleted);
                        }  else  {
                            _item_2 = null;
                        }
                        final ExpenseData _item;
                        // One ExpenseData is added for every row, even if both halves are null, so
                        // the list length equals the number of joined rows.
                        _item = new ExpenseData();
                        _item.record = _item_1;
                        _item.category = _item_2;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after each run, including when mapping throws; the
                    // statement stays open for the next emission.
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
    public Flowable<List<ExpenseData>> getRecords(Date from, Date to) {
        // Same join and date ordering as getAllRecords, plus an inclusive BETWEEN filter on date.
        final String _sql = "select * from records inner join category on records.cate_id = category.cid where date between ? and ? order by date desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Example: if from converts to 100 and to converts to 200, rows dated 100, 150 and 200 all
        // match, since BETWEEN includes both ends; if from is later than to, nothing matches.
        int _argIndex = 1;
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(from);
        // A null from binds NULL, and BETWEEN with a NULL bound never yields true, so the list is
        // empty.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        // The second placeholder takes the upper bound; a null to also gives an empty list.
        _argIndex = 2;
        final Long _tmp_1;
        _tmp_1 = __dateConverter.toTimestamp(to);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        // The arguments were converted and bound once above, so every re-run after a table change
        // uses the same date range.
        return RxRoom.createFlowable(__db, new String[]{"records","category"}, new Callable<List<ExpenseData>>() {
            @Override
            public List<ExpenseData> call() throws Exception {
                // Each change to records or category reruns this query with the range bound above.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column lookup and row mapping here follow the same rules as getAllRecords.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("uuid");
                    final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("cate_id");
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
                    final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("cid");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfOrderBy = _cursor.getColumnIndexOrThrow("order_by");
                    final int _cursorIndexOfImageRes = _cursor.getColumnIndexOrThrow("img_res");
                    final int _cursorIndexOfCustomName = _cursor.getColumnIndexOrThrow("custom_name");
                    final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
                    final List<ExpenseData> _result = new ArrayList<ExpenseData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RecordEntity _item_1;
                        // The record is set to null only when all six record columns are NULL.
                        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMoney) && _cursor.isNull(_cursorIndexOfRemark) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfCreateDate))) {
                            final String _tmpId;
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                            final double _tmpMoney;
                            _tmpMoney = _cursor.getDouble(_cursorIndexOfMoney);
                            final String _tmpRemark;
                            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                            final String _tmpCategoryId;
                            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                            final Date _tmpDate;
                            final Long _tmp_2;
                            // NULL is checked before reading the long so a missing date becomes a
                            // null Date rather than a number.
                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
                            }
                            _tmpDate = __dateConverter.toDate(_tmp_2);
                            final Date _tmpCreateDate;
                            final Long _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfCreateDate)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getLong(_cursorIndexOfCreateDate);
                            }
                            _tmpCreateDate = __dateConverter.toDate(_tmp_3);
                            _item_1 = new RecordEntity(_tmpId,_tmpMoney,_tmpRemark,_tmpCategoryId,_tmpDate,_tmpCreateDate);
                        }  else  {
                            _item_1 = null;
                        }
                        final CategoryEntity _item_2;
                        // The category is set to null only when all seven category columns are
                        // NULL.
                        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTag) && _cursor.isNull(_cursorIndexOfOrderBy) && _cursor.isNull(_cursorIndexOfImageRes) && _cursor.isNull(_cursorIndexOfCustomName) && _cursor.isNull(_cursorIndexOfIsDeleted))) {
                            final String _tmpId_1;
                            _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
                            final int _tmpType;
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                            final String _tmpTag;
                            _tmpTag = _cursor.getString(_cursorIndexOfTag);
                            final int _tmpOrderBy;
                            _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
                            final String _tmpImageRes;
                            _tmpImageRes = _cursor.getString(_cursorIndexOfImageRes);
                            final String _tmpCustomName;
                            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                            final boolean _tmpIsDeleted;
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
                            // Any nonzero is_deleted value maps to true.
                            _tmpIsDeleted = _tmp_4 != 0;
                            _item_2 = new CategoryEntity(_tmpId_1,_tmpType,_tmpTag,_tmpOrderBy,_tmpImageRes,_tmpCustomName,_tmpIsDeleted);
                        }  else  {
                            _item_2 = null;
                        }
                        final ExpenseData _item;
                        _item = new ExpenseData();
                        _item.record = _item_1;
                        _item.category = _item_2;
                        // One entry per joined row, in date-descending order.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed on every run, even when mapping throws.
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
    public Flowable<List<ExpenseData>> getRecordsByCategory(Date from, Date to,
            String category) {
        // Adds a match on the record's category id and orders by money, largest first, instead of
        // by date.
        final String _sql = "select * from records inner join category on records.cate_id = category.cid where date between ? and ? and records.cate_id = ? order by records.money desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        // The two dates fill placeholders 1 and 2 exactly as in getRecords, with the same
        // inclusive bounds.
        int _argIndex = 1;
        final Long _tmp;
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
        // Placeholder 3 is compared with records.cate_id; a null category binds NULL and so
        // matches no row.
        _argIndex = 3;
        if (category == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, category);
        }
        // Watches both tables, so adding, editing or deleting a record or category emits the
        // filtered list again.
        return RxRoom.createFlowable(__db, new String[]{"records","category"}, new Callable<List<ExpenseData>>() {
            @Override
            public List<ExpenseData> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column names are the same as in the other joined queries, so the same
                    // mapping applies.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("uuid");
                    final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("cate_id");
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
                    final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("cid");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfOrderBy = _cursor.getColumnIndexOrThrow("order_by");
                    final int _cursorIndexOfImageRes = _cursor.getColumnIndexOrThrow("img_res");
                    final int _cursorIndexOfCustomName = _cursor.getColumnIndexOrThrow("custom_name");
                    final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
                    // Sized to the row count before filling.
                    final List<ExpenseData> _result = new ArrayList<ExpenseData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RecordEntity _item_1;
                        // The record is left null only when all six of its columns are NULL.
                        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMoney) && _cursor.isNull(_cursorIndexOfRemark) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfCreateDate))) {
                            final String _tmpId;
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                            final double _tmpMoney;
                            _tmpMoney = _cursor.getDouble(_cursorIndexOfMoney);
                            final String _tmpRemark;
                            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                            final String _tmpCategoryId;
                            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                            final Date _tmpDate;
                            final Long _tmp_2;
                            // NULL dates become null Date values through the converter.
                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
                            }
                            _tmpDate = __dateConverter.toDate(_tmp_2);
                            final Date _tmpCreateDate;
                            final Long _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfCreateDate)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getLong(_cursorIndexOfCreateDate);
                            }
                            _tmpCreateDate = __dateConverter.toDate(_tmp_3);
                            _item_1 = new RecordEntity(_tmpId,_tmpMoney,_tmpRemark,_tmpCategoryId,_tmpDate,_tmpCreateDate);
                        }  else  {
                            _item_1 = null;
                        }
                        final CategoryEntity _item_2;
                        // The category is left null only when all seven of its columns are NULL.
                        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTag) && _cursor.isNull(_cursorIndexOfOrderBy) && _cursor.isNull(_cursorIndexOfImageRes) && _cursor.isNull(_cursorIndexOfCustomName) && _cursor.isNull(_cursorIndexOfIsDeleted))) {
                            final String _tmpId_1;
                            _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
                            final int _tmpType;
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                            final String _tmpTag;
                            _tmpTag = _cursor.getString(_cursorIndexOfTag);
                            final int _tmpOrderBy;
                            _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
                            final String _tmpImageRes;
                            _tmpImageRes = _cursor.getString(_cursorIndexOfImageRes);
                            final String _tmpCustomName;
                            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                            final boolean _tmpIsDeleted;
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
                            // Nonzero means deleted.
                            _tmpIsDeleted = _tmp_4 != 0;
                            _item_2 = new CategoryEntity(_tmpId_1,_tmpType,_tmpTag,_tmpOrderBy,_tmpImageRes,_tmpCustomName,_tmpIsDeleted);
                        }  else  {
                            _item_2 = null;
                        }
                        final ExpenseData _item;
                        _item = new ExpenseData();
                        _item.record = _item_1;
                        _item.category = _item_2;
                        // Rows arrive sorted by money, so the list keeps that order.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after every emission.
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
    public Single<ExpenseData> getRecord(String id) {
        // Looks up one record by id together with its category through the same inner join.
        final String _sql = "select * from records inner join category on records.cate_id = category.cid where uuid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds NULL, which matches no row and leads to the empty-result error below.
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Single.fromCallable does not watch the tables: the query runs once for each subscription
        // and never emits again.
        return Single.fromCallable(new Callable<ExpenseData>() {
            @Override
            public ExpenseData call() throws Exception {
                // The bound statement is reused if the Single is subscribed more than once, so it
                // is released only when the callable is collected.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("uuid");
                    final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("cate_id");
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
                    final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("cid");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfOrderBy = _cursor.getColumnIndexOrThrow("order_by");
                    final int _cursorIndexOfImageRes = _cursor.getColumnIndexOrThrow("img_res");
                    final int _cursorIndexOfCustomName = _cursor.getColumnIndexOrThrow("custom_name");
                    final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
                    final ExpenseData _result;
                    // Only the first row is read; any further rows are ignored.
                    if(_cursor.moveToFirst()) {
                        final RecordEntity _item_1;
                        // The record is left null only when all six record columns are NULL.
                        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMoney) && _cursor.isNull(_cursorIndexOfRemark) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfCreateDate))) {
                            final String _tmpId;
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                            final double _tmpMoney;
                            _tmpMoney = _cursor.getDouble(_cursorIndexOfMoney);
                            final String _tmpRemark;
                            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                            final String _tmpCategoryId;
                            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                            final Date _tmpDate;
                            final Long _tmp;
                            // NULL date columns become null Date values.
                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getLong(_cursorIndexOfDate);
                            }
                            _tmpDate = __dateConverter.toDate(_tmp);
                            final Date _tmpCreateDate;
                            final Long _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfCreateDate)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getLong(_cursorIndexOfCreateDate);
                            }
                            _tmpCreateDate = __dateConverter.toDate(_tmp_1);
                            _item_1 = new RecordEntity(_tmpId,_tmpMoney,_tmpRemark,_tmpCategoryId,_tmpDate,_tmpCreateDate);
                        }  else  {
                            _item_1 = null;
                        }
                        final CategoryEntity _item_2;
                        // The category is left null only when all seven category columns are NULL.
                        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTag) && _cursor.isNull(_cursorIndexOfOrderBy) && _cursor.isNull(_cursorIndexOfImageRes) && _cursor.isNull(_cursorIndexOfCustomName) && _cursor.isNull(_cursorIndexOfIsDeleted))) {
                            final String _tmpId_1;
                            _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
                            final int _tmpType;
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                            final String _tmpTag;
                            _tmpTag = _cursor.getString(_cursorIndexOfTag);
                            final int _tmpOrderBy;
                            _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
                            final String _tmpImageRes;
                            _tmpImageRes = _cursor.getString(_cursorIndexOfImageRes);
                            final String _tmpCustomName;
                            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                            final boolean _tmpIsDeleted;
                            final int _tmp_2;
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
                            // Any nonzero is_deleted value becomes true.
                            _tmpIsDeleted = _tmp_2 != 0;
                            _item_2 = new CategoryEntity(_tmpId_1,_tmpType,_tmpTag,_tmpOrderBy,_tmpImageRes,_tmpCustomName,_tmpIsDeleted);
                        }  else  {
                            _item_2 = null;
                        }
                        _result = new ExpenseData();
                        _result.record = _item_1;
                        _result.category = _item_2;
                    } else {
                        // No row means no result object at all, which is different from a result
                        // whose record or category is null.
                        _result = null;
                    }
                    // An empty cursor makes the Single fail with EmptyResultSetException, whose
                    // message carries the SQL; this also happens when the record exists but its
                    // cate_id matches no category, because the inner join drops it.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Closed on success and on every exception path.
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
    public List<RecordEntity> getRecordsByIds(List<String> ids) {
        // Builds the SQL text at call time because the number of placeholders depends on the list.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from records where uuid in (");
        // ids must not be null since size() is called on it; for three ids the text becomes select
        // * from records where uuid in (?,?,?).
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One argument per id, so the pooled query is acquired with exactly as many slots as
        // placeholders.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids are bound in list order from index 1; a null id binds NULL, which matches nothing in
        // an IN list, and repeated ids still return each row only once.
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Runs at once on the caller's thread; no category join, so only record columns are read
        // and rows come back in no stated order.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Only the six record columns exist in this result.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("uuid");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("cate_id");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            // Sized to the row count before filling.
            final List<RecordEntity> _result = new ArrayList<RecordEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Unlike the joined reads there is no all-NULL check, so every row produces a
                // RecordEntity.
                final RecordEntity _item_1;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final double _tmpMoney;
                _tmpMoney = _cursor.getDouble(_cursorIndexOfMoney);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                final String _tmpCategoryId;
                _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                final Date _tmpDate;
                final Long _tmp;
                // NULL dates are still passed to the converter as null.
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDate);
                }
                _tmpDate = __dateConverter.toDate(_tmp);
                final Date _tmpCreateDate;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCreateDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfCreateDate);
                }
                _tmpCreateDate = __dateConverter.toDate(_tmp_1);
                _item_1 = new RecordEntity(_tmpId,_tmpMoney,_tmpRemark,_tmpCategoryId,_tmpDate,_tmpCreateDate);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // This query runs once, so the cursor is closed and the statement returned to the pool
            // straight away in finally.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int update(RecordEntity record) {
        // Counts rows changed: 1 when a row with the record's id exists, 0 when none does.
        int _total = 0;
        // The update is atomic; an abort from a constraint violation skips
        // setTransactionSuccessful, so endTransaction rolls back.
        __db.beginTransaction();
        try {
            // handle binds the record and runs the UPDATE, returning how many rows it changed.
            _total +=__updateAdapterOfRecordEntity.handle(record);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            // Commits only if setTransactionSuccessful ran.
            __db.endTransaction();
        }
    }

    // Blocking variant of getRecords
    @Override
    public List<ExpenseData> getRecordsOrdered(Date from, Date to) {
        // Same SQL, arguments and row mapping as getRecords, but the rows are returned once as a
        // plain list.
        final String _sql = "select * from records inner join category on records.cate_id = category.cid where date between ? and ? order by date desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Inclusive date bounds; a null bound gives an empty list.
        int _argIndex = 1;
        final Long _tmp;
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
        // Runs on the caller's thread and returns at once without watching for later changes.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Same column names as the other joined reads.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("uuid");
            final int _cursorIndexOfMoney = _cursor.getColumnIndexOrThrow("money");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("cate_id");
            final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("cid");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
            final int _cursorIndexOfOrderBy = _cursor.getColumnIndexOrThrow("order_by");
            final int _cursorIndexOfImageRes = _cursor.getColumnIndexOrThrow("img_res");
            final int _cursorIndexOfCustomName = _cursor.getColumnIndexOrThrow("custom_name");
            final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
            // Sized to the row count.
            final List<ExpenseData> _result = new ArrayList<ExpenseData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecordEntity _item_1;
                // The record is left null only when all six of its columns are NULL.
                if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfMoney) && _cursor.isNull(_cursorIndexOfRemark) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfCreateDate))) {
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    final double _tmpMoney;
                    _tmpMoney = _cursor.getDouble(_cursorIndexOfMoney);
                    final String _tmpRemark;
                    _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                    final String _tmpCategoryId;
                    _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                    final Date _tmpDate;
                    final Long _tmp_2;
                    // A NULL date column is passed as a null Long to the converter.
                    if (_cursor.isNull(_cursorIndexOfDate)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
                    }
                    _tmpDate = __dateConverter.toDate(_tmp_2);
                    final Date _tmpCreateDate;
                    final Long _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfCreateDate)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getLong(_cursorIndexOfCreateDate);
                    }
                    _tmpCreateDate = __dateConverter.toDate(_tmp_3);
                    _item_1 = new RecordEntity(_tmpId,_tmpMoney,_tmpRemark,_tmpCategoryId,_tmpDate,_tmpCreateDate);
                }  else  {
                    _item_1 = null;
                }
                final CategoryEntity _item_2;
                // The category is left null only when all seven of its columns are NULL.
                if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTag) && _cursor.isNull(_cursorIndexOfOrderBy) && _cursor.isNull(_cursorIndexOfImageRes) && _cursor.isNull(_cursorIndexOfCustomName) && _cursor.isNull(_cursorIndexOfIsDeleted))) {
                    final String _tmpId_1;
                    _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
                    final int _tmpType;
                    _tmpType = _cursor.getInt(_cursorIndexOfType);
                    final String _tmpTag;
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                    final int _tmpOrderBy;
                    _tmpOrderBy = _cursor.getInt(_cursorIndexOfOrderBy);
                    final String _tmpImageRes;
                    _tmpImageRes = _cursor.getString(_cursorIndexOfImageRes);
                    final String _tmpCustomName;
                    _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                    final boolean _tmpIsDeleted;
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
                    // Nonzero is_deleted means true.
                    _tmpIsDeleted = _tmp_4 != 0;
                    _item_2 = new CategoryEntity(_tmpId_1,_tmpType,_tmpTag,_tmpOrderBy,_tmpImageRes,_tmpCustomName,_tmpIsDeleted);
                }  else  {
                    _item_2 = null;
                }
                final ExpenseData _item;
                _item = new ExpenseData();
                _item.record = _item_1;
                _item.category = _item_2;
                // One ExpenseData per row, newest first.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement both happen here, since nothing
            // reuses the query.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        // Acquired before the transaction begins and released in finally after it ends, so the
        // shared statement goes back to its holder even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Returns the number of rows removed, but the count is dropped here.
            _stmt.executeUpdateDelete();
            // Without this mark endTransaction would roll the delete back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int delete(RecordEntity record) {
        // Counts rows removed: 1 when a row with the record's id exists, 0 otherwise or when the
        // id is null.
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle binds only the id and runs the DELETE; the transaction makes it roll back if
            // it throws.
            _total +=__deletionAdapterOfRecordEntity.handle(record);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            // Commits when marked successful, otherwise rolls back.
            __db.endTransaction();
        }
    }
}
