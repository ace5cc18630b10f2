/*
 * Room queries over records, mostly joined to category so each ExpenseData row carries its record
 * and its category columns together. Range reads use between, which includes both the from and to
 * dates, and the Flowable reads re-emit whenever records or category change. The default methods
 * at the end forward unchanged to the annotated queries.
 */
package minovex.beatles.moneymanage.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Flowable;
import io.reactivex.Single;

import minovex.beatles.moneymanage.data.ExpenseData;
import minovex.beatles.moneymanage.data.room.entity.RecordEntity;

import java.util.Date;
import java.util.List;

/**
 * Records and their join with category; RecordDaoImpl is the implementation.
 */
@Dao
public interface RecordDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(RecordEntity record);

    /**
     * Inner join: a record whose cate_id matches no category is left out of every joined read.
     */
    @Query("select * from records inner join category on records.cate_id = category.cid order by date desc")
    Flowable<List<ExpenseData>> getAllRecords();

    @Query("select * from records inner join category on records.cate_id = category.cid where date between :from and :to order by date desc")
    Flowable<List<ExpenseData>> getRecords(Date from, Date to);

    /**
     * Unlike getRecords, sorts by money, largest first.
     */
    @Query("select * from records inner join category on records.cate_id = category.cid where date between :from and :to and records.cate_id = :category order by records.money desc")
    Flowable<List<ExpenseData>> getRecordsByCategory(Date from, Date to, String category);

    /**
     * Room signals an error on this Single when no uuid matches, rather than emitting null.
     */
    @Query("select * from records inner join category on records.cate_id = category.cid where uuid = :id")
    Single<ExpenseData> getRecord(String id);

    /**
     * Reads records alone, without the join; ids not found are skipped, and an empty list gives an
     * empty result.
     */
    @Query("select * from records where uuid in (:ids)")
    List<RecordEntity> getRecordsByIds(List<String> ids);

    @Update
    int update(RecordEntity record);

    /**
     * Same query as getRecords, but one synchronous read with no later updates.
     */
    @Query("select * from records inner join category on records.cate_id = category.cid where date between :from and :to order by date desc")
    List<ExpenseData> getRecordsOrdered(Date from, Date to);

    @Query("delete from records")
    void deleteAll();

    @Delete
    int delete(RecordEntity record);

    // The names RecordRoomStore calls.
    default Flowable<List<ExpenseData>> getAll() {
        return getAllRecords();
    }

    default Flowable<List<ExpenseData>> getBetween(Date from, Date to) {
        return getRecords(from, to);
    }

    default Flowable<List<ExpenseData>> getBetweenByCategory(Date from, Date to, String category) {
        return getRecordsByCategory(from, to, category);
    }

    default Single<ExpenseData> get(String id) {
        return getRecord(id);
    }
}
