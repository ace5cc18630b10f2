package minovex.beatles.moneymanage.data.repository;

import io.reactivex.Observable;
import minovex.beatles.moneymanage.data.room.entity.UserEntity;

import java.util.List;

/**
 * User access offers loading, inserting, updating, counting and deleting every user (on logout).
 */
public interface UserDataSource {

	Observable<List<UserEntity>> loadAllUsers();

	Observable<Long> insertUser(UserEntity userEntity);

	Observable<Integer> updateUser(UserEntity userEntity);

	Observable<Integer> countUsers();

	Observable<Integer> deleteAll();

}
