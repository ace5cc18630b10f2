/*
 * Room access to the user table: a synchronous count, an insert that replaces on key conflict, and
 * a Flowable read that Room re-emits after each insert, update or delete.
 */
package minovex.beatles.moneymanage.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import io.reactivex.Flowable;

import minovex.beatles.moneymanage.data.room.entity.UserEntity;

import java.util.List;

/**
 * The user table; UserDaoImpl is the implementation. deleteAll empties it on logout.
 */
@Dao
public interface UserDao {

    @Query("select count(*) from user")
    int count();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertUser(UserEntity user);

    @Query("select * from user")
    Flowable<List<UserEntity>> getUser();

    @Update
    int updateUser(UserEntity user);

    /**
     * Returns how many rows were removed.
     */
    @Query("delete from user")
    int deleteAll();
}
