package minovex.beatles.moneymanage.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Flowable;

import minovex.beatles.moneymanage.data.room.entity.Reminder;

import java.util.List;

/**
 * The reminder table; ReminderDaoImpl is the implementation. A reminder inserted with id 0 gets
 * the next generated rid.
 */
@Dao
public interface ReminderDao {

    @Query("select * from reminder")
    Flowable<List<Reminder>> get();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Reminder reminder);

    @Update
    int update(Reminder reminder);

    @Delete
    int delete(Reminder reminder);
}
