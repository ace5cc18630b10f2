/*
 * Opens and describes a four-table SQLite schema for Room. createOpenHelper builds a
 * RoomOpenHelper delegate that creates, drops and validates the records, category, user and
 * reminder tables, and the platform helper built from the same configuration sends its open and
 * create events through that delegate. onOpen stores the opened database in mDatabase and starts
 * the invalidation tracker, whose table list must name the same four tables. Each DAO getter
 * lazily builds one implementation bound to this database, and clearAllTables empties the data off
 * the main thread.
 */
package minovex.beatles.moneymanage.data.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import minovex.beatles.moneymanage.data.room.dao.CategoryDao;
import minovex.beatles.moneymanage.data.room.dao.CategoryDaoImpl;
import minovex.beatles.moneymanage.data.room.dao.ReminderDao;
import minovex.beatles.moneymanage.data.room.dao.RecordDao;
import minovex.beatles.moneymanage.data.room.dao.RecordDaoImpl;
import minovex.beatles.moneymanage.data.room.dao.ReminderDaoImpl;
import minovex.beatles.moneymanage.data.room.dao.UserDao;
import minovex.beatles.moneymanage.data.room.dao.UserDaoImpl;

/**
 * 数据库部分
 */
public class AppDatabase_Impl extends AppDatabase {

	/**
	 * Each is volatile so the lazy getters below publish a fully built instance to
	 * other threads.
	 */
	private volatile RecordDao recordDao;

	private volatile CategoryDao categoryDao;

	private volatile UserDao userDao;

	private volatile ReminderDao reminderDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		// Schema version 4 goes to the delegate, and the first string passed after it matches the
		// hash written into room_master_table below, so the two must change together with the
		// schema.
		final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				// IF EXISTS lets the drop run on a file where only some of the tables were ever
				// created.
				_db.execSQL("DROP TABLE IF EXISTS `records`");
				_db.execSQL("DROP TABLE IF EXISTS `category`");
				_db.execSQL("DROP TABLE IF EXISTS `user`");
				_db.execSQL("DROP TABLE IF EXISTS `reminder`");
			}

			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// Every column is NOT NULL, so an entity with a null field cannot be inserted;
				// records, category and user are keyed by TEXT ids the caller supplies.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `records` (`uuid` TEXT NOT NULL, `money` REAL NOT NULL, `remark` TEXT NOT NULL, `cate_id` TEXT NOT NULL, `date` INTEGER NOT NULL, `create_date` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`cid` TEXT NOT NULL, `type` INTEGER NOT NULL, `tag` TEXT NOT NULL, `order_by` INTEGER NOT NULL, `img_res` TEXT NOT NULL, `custom_name` TEXT NOT NULL, `is_deleted` INTEGER NOT NULL, PRIMARY KEY(`cid`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `avatar` TEXT NOT NULL, `gender` TEXT NOT NULL, `birthday` TEXT NOT NULL, PRIMARY KEY(`id`))");
				// Only reminder lets SQLite assign its key; AUTOINCREMENT gives each new row an id
				// above any used before.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `reminder` (`rid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hourOfDay` TEXT NOT NULL, `minute` TEXT NOT NULL, `opened` INTEGER NOT NULL)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Row 42 holds the identity hash that RoomOpenHelper reads on each open, and a
				// stored value that differs from the one passed in makes the open fail.
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4e2e26246d0cdd2831b390b64396e72e\")");
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// The database is stored and the tracker initialised before the callbacks run, so
				// a callback that queries or observes tables finds them ready.
				AppDatabase_Impl.this.mDatabase = _db;
				AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
				if (AppDatabase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			protected void onCreate(SupportSQLiteDatabase _db) {
				// Only registered callbacks run here; a null callback list just skips them.
				if (AppDatabase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			protected void validateMigration(SupportSQLiteDatabase _db) {
				// Each table is checked the same way: the expected columns, with primary-key
				// position 1 for the key and 0 for the rest, are compared with TableInfo.read of
				// the live table. Any difference aborts with both descriptions in the message;
				// records expects exactly these 6 columns.
				final HashMap<String, TableInfo.Column> _columnsRecords = new HashMap<String, TableInfo.Column>(6);
				_columnsRecords.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
				_columnsRecords.put("money", new TableInfo.Column("money", "REAL", true, 0));
				_columnsRecords.put("remark", new TableInfo.Column("remark", "TEXT", true, 0));
				_columnsRecords.put("cate_id", new TableInfo.Column("cate_id", "TEXT", true, 0));
				_columnsRecords.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
				_columnsRecords.put("create_date", new TableInfo.Column("create_date", "INTEGER", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysRecords = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesRecords = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoRecords = new TableInfo("records", _columnsRecords, _foreignKeysRecords, _indicesRecords);
				final TableInfo _existingRecords = TableInfo.read(_db, "records");
				if (!_infoRecords.equals(_existingRecords)) {
					throw new IllegalStateException("Migration didn't properly handle records(minovex.beatles.moneymanage.data.room.entities.RecordEntity).\n"
							+ " Expected:\n" + _infoRecords + "\n"
							+ " Found:\n" + _existingRecords);
				}
				final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(7);
				_columnsCategory.put("cid", new TableInfo.Column("cid", "TEXT", true, 1));
				_columnsCategory.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
				_columnsCategory.put("tag", new TableInfo.Column("tag", "TEXT", true, 0));
				_columnsCategory.put("order_by", new TableInfo.Column("order_by", "INTEGER", true, 0));
				_columnsCategory.put("img_res", new TableInfo.Column("img_res", "TEXT", true, 0));
				_columnsCategory.put("custom_name", new TableInfo.Column("custom_name", "TEXT", true, 0));
				_columnsCategory.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoCategory = new TableInfo("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
				final TableInfo _existingCategory = TableInfo.read(_db, "category");
				if (!_infoCategory.equals(_existingCategory)) {
					throw new IllegalStateException("Migration didn't properly handle category(minovex.beatles.moneymanage.data.room.entities.CategoryEntity).\n"
							+ " Expected:\n" + _infoCategory + "\n"
							+ " Found:\n" + _existingCategory);
				}
				final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(5);
				_columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1));
				_columnsUser.put("name", new TableInfo.Column("name", "TEXT", true, 0));
				_columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
				_columnsUser.put("gender", new TableInfo.Column("gender", "TEXT", true, 0));
				_columnsUser.put("birthday", new TableInfo.Column("birthday", "TEXT", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
				final TableInfo _existingUser = TableInfo.read(_db, "user");
				if (!_infoUser.equals(_existingUser)) {
					throw new IllegalStateException("Migration didn't properly handle user(minovex.beatles.moneymanage.data.room.entities.UserEntity).\n"
							+ " Expected:\n" + _infoUser + "\n"
							+ " Found:\n" + _existingUser);
				}
				// rid is the only key column; AUTOINCREMENT is not among the properties
				// TableInfo.Column compares.
				final HashMap<String, TableInfo.Column> _columnsReminder = new HashMap<String, TableInfo.Column>(4);
				_columnsReminder.put("rid", new TableInfo.Column("rid", "INTEGER", true, 1));
				_columnsReminder.put("hourOfDay", new TableInfo.Column("hourOfDay", "TEXT", true, 0));
				_columnsReminder.put("minute", new TableInfo.Column("minute", "TEXT", true, 0));
				_columnsReminder.put("opened", new TableInfo.Column("opened", "INTEGER", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysReminder = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesReminder = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoReminder = new TableInfo("reminder", _columnsReminder, _foreignKeysReminder, _indicesReminder);
				final TableInfo _existingReminder = TableInfo.read(_db, "reminder");
				if (!_infoReminder.equals(_existingReminder)) {
					throw new IllegalStateException("Migration didn't properly handle reminder(minovex.beatles.moneymanage.data.room.entities.ReminderEntity).\n"
							+ " Expected:\n" + _infoReminder + "\n"
							+ " Found:\n" + _existingReminder);
				}
			}
		}, "4e2e26246d0cdd2831b390b64396e72e", "1a0eff86ab8278f9e54bea42ce413921");
		// The RoomOpenHelper is the callback here, so the platform helper's create, upgrade and
		// open events reach the delegate above.
		final SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
		// The factory comes from the Room configuration, so the concrete SQLite helper is chosen
		// by whoever built it.
		final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(configuration);
		return _helper;
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// Only changes to the tables named here notify observers, so a table added to
		// createAllTables without being listed here would never trigger updates.
		return new InvalidationTracker(this, "records", "category", "user", "reminder");
	}

	@Override
	public void clearAllTables() {
		// Empties the four entity tables in one transaction; the schema and room_master_table stay.
		super.assertNotMainThread();
		// The assertion above rejects main-thread calls, and the same writable database serves
		// both the deletes and the cleanup in finally.
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// If any DELETE throws, setTransactionSuccessful is skipped, so endTransaction rolls
			// back all four tables together.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `records`");
			_db.execSQL("DELETE FROM `category`");
			_db.execSQL("DELETE FROM `user`");
			_db.execSQL("DELETE FROM `reminder`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// Runs even after a failed delete; the checkpoint copies write-ahead-log pages into
			// the main file, and the cursor is closed at once because only the side effect is
			// wanted.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
			// transaction is still open; otherwise it rebuilds the file to reclaim the freed
			// pages.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	public RecordDao getRecordDao() {
		// Double-checked locking: the unlocked read serves the common case, and the null check
		// inside the lock stops two threads that both saw null from building two DAOs. All four
		// getters lock on this, so the first creation of different DAOs is also serialised.
		if (recordDao != null) {
			return recordDao;
		} else {
			synchronized (this) {
				if (recordDao == null) {
					recordDao = new RecordDaoImpl(this);
				}
				return recordDao;
			}
		}
	}

	@Override
	public CategoryDao getCategoryDao() {
		if (categoryDao != null) {
			return categoryDao;
		} else {
			synchronized (this) {
				if (categoryDao == null) {
					categoryDao = new CategoryDaoImpl(this);
				}
				return categoryDao;
			}
		}
	}

	@Override
	public UserDao getUserDao() {
		if (userDao != null) {
			return userDao;
		} else {
			synchronized (this) {
				if (userDao == null) {
					userDao = new UserDaoImpl(this);
				}
				return userDao;
			}
		}
	}

	@Override
	public ReminderDao getReminderDao() {
		if (reminderDao != null) {
			return reminderDao;
		} else {
			// Same pattern as getRecordDao; ReminderDaoImpl is built once and receives this
			// database.
			synchronized (this) {
				if (reminderDao == null) {
					reminderDao = new ReminderDaoImpl(this);
				}
				return reminderDao;
			}
		}
	}
}
