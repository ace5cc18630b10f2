package minovex.beatles.moneymanage.data.repository;

import io.reactivex.j;
import minovex.beatles.moneymanage.data.room.entity.UserEntity;

import java.util.List;

/**
 * User access offers loading, inserting, updating and counting; no delete is declared.
 */
public interface UserDao {

	j<List<UserEntity>> loadAllUsers();

	j<Long> insertUser(UserEntity userEntity);

	j<Integer> updateUser(UserEntity userEntity);

	j<Integer> countUsers();

}
