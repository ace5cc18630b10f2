/*
 * Defines the Room database over the records, user, category and reminder tables and hands out one
 * shared instance. getDatabase builds that instance under a class lock on first call and registers
 * three migrations, which Room runs in sequence to bring an older file up to version 4. The 1→2
 * step creates the user table. The 2→3 step adds two category columns and rebuilds records by
 * copying its rows. The 3→4 step creates the reminder table. Each step checks that the database is
 * open and only logs when it is not.
 */
package minovex.beatles.moneymanage.data.room

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.migration.Migration
import android.content.Context
import android.util.Log
import minovex.beatles.moneymanage.data.room.dao.CategoryDao
import minovex.beatles.moneymanage.data.room.dao.ReminderDao
import minovex.beatles.moneymanage.data.room.dao.RecordDao
import minovex.beatles.moneymanage.data.room.dao.UserDao
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity
import minovex.beatles.moneymanage.data.room.entity.RecordEntity
import minovex.beatles.moneymanage.data.room.entity.Reminder
import minovex.beatles.moneymanage.data.room.entity.UserEntity

/**
 * The version must equal the last migration's target, 4, so an installed file at any of versions 1
 * to 3 can be upgraded along the 1→2→3→4 chain.
 */
@Database(entities = [(RecordEntity::class), (UserEntity::class), (CategoryEntity::class), (Reminder::class)], version = 4)
abstract class AppDatabase : RoomDatabase() {
    abstract val recordDao: RecordDao
    abstract fun getUserDao(): UserDao
    abstract val categoryDao:CategoryDao
    abstract val reminderDao :ReminderDao
    companion object {
        /**
         * Holds the single built database; it is read and written only through getInstance and
         * setInstance.
         */
        private var instance: AppDatabase? = null
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                if (database.isOpen) {
                    Log.d("appdb", "do upgrade")
                    // do upgrade
                    // create user table
                    val stringBuilder = StringBuilder()
                    // The column names and NOT NULL TEXT types match the fields of UserEntity,
                    // with id as the primary key.
                    stringBuilder.append("CREATE TABLE IF NOT EXISTS `user` (")
                    stringBuilder.append("`id` TEXT NOT NULL, ")
                    stringBuilder.append("`name` TEXT NOT NULL, ")
                    stringBuilder.append("`avatar` TEXT NOT NULL, ")
                    stringBuilder.append("`gender` TEXT NOT NULL, ")
                    stringBuilder.append("`birthday` TEXT NOT NULL, ")
                    stringBuilder.append("PRIMARY KEY(`id`))")
                    database.execSQL(stringBuilder.toString())

                } else {
                    Log.d("appdb", "db is closed")
                }
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                if (database.isOpen) {
                    Log.d("appdb", "do upgrade 2_3")
                    // do upgrade
                    database.execSQL("ALTER TABLE `category` ADD `custom_name` TEXT NOT NULL DEFAULT \"\"")
                    // The defaults give every existing category row an empty custom_name and an
                    // is_deleted of 0, which maps to false, so the NOT NULL constraint holds for
                    // old rows.
                    database.execSQL("ALTER TABLE `category` ADD `is_deleted` INTEGER NOT NULL DEFAULT 0")

                    // Running the rebuild as a transaction means a failure between the drop and
                    // the rename rolls back, so the old records table is not left deleted.
                    database.beginTransaction()
                    try {
                        database.execSQL("CREATE TABLE IF NOT EXISTS `records2` (`uuid` TEXT NOT NULL, `money` REAL NOT NULL, `remark` TEXT NOT NULL, `cate_id` TEXT NOT NULL, `date` INTEGER NOT NULL, `create_date` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                        // The copy lists the same six columns on both sides, so each old row keeps
                        // its uuid, money, remark, category, date and create_date.
                        database.execSQL("INSERT INTO records2 (`uuid`, `money`, `remark`, `cate_id`, `date`, `create_date`) SELECT `uuid`, `money`, `remark`, `cate_id`, `date`, `create_date` FROM `records`")
                        database.execSQL("DROP TABLE records")
                        // After the rename, the rebuilt table sits under the name RecordEntity
                        // maps to.
                        database.execSQL("ALTER TABLE records2 RENAME TO records")
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }

                } else {
                    Log.d("appdb", "db is closed")
                }
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                if (database.isOpen) {
                    Log.d("appdb", "do upgrade")
                    // do upgrade
                    val stringBuilder = StringBuilder()
                    stringBuilder.append("CREATE TABLE IF NOT EXISTS `reminder` (")
                    // rid is an INTEGER primary key, while hourOfDay and minute are stored as
                    // TEXT.
                    stringBuilder.append("`rid` INTEGER NOT NULL, ")
                    stringBuilder.append("`hourOfDay` TEXT NOT NULL, ")
                    stringBuilder.append("`minute` TEXT NOT NULL, ")
                    stringBuilder.append("`opened` INTEGER NOT NULL, ")
                    stringBuilder.append("PRIMARY KEY(`rid`))")
                    database.execSQL(stringBuilder.toString())

                } else {
                    Log.d("appdb", "db is closed")
                }
            }
        }

        private fun getMigration1To2(): Migration {
            return MIGRATION_1_2
        }

        private fun getMigration2To3(): Migration {
            return MIGRATION_2_3
        }
        private fun getMigration3To4(): Migration {
            return MIGRATION_3_4
        }

        fun getInstance(): AppDatabase? {
            return instance
        }

        /**
         * Setting null makes the next getDatabase call build a fresh database.
         */
        fun setInstance(database: AppDatabase?) {
            instance = database
        }

        fun getDatabase(ctx: Context): AppDatabase {
            // Locking on the class object means two threads calling this together cannot each
            // build a database.
            synchronized(AppDatabase::class.java) {
                if (getInstance() == null) {
                    // Only the first call's Context is used; later calls return the cached
                    // instance and ignore their argument.
                    setInstance(Room.databaseBuilder(ctx, AppDatabase::class.java, "app.db")
                            .addMigrations(getMigration1To2(), getMigration2To3(), getMigration3To4())
                            .build())
                }
                // The instance was set inside the same lock just above, so it is non-null at this
                // point.
                return getInstance()!!
            }
        }
    }
}
