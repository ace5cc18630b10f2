package minovex.beatles.moneymanage.data.repository

import io.reactivex.Observable
import minovex.beatles.moneymanage.data.room.entity.UserEntity

/**
 * Forwards each UserDao call to the wrapped instance, with no caching or scheduling.
 */
class TagRepository(private val local: UserDao) : UserDao {

    override fun countUsers(): Observable<Int> = local.countUsers()

    override fun insertUser(entity: UserEntity): Observable<Long> = local.insertUser(entity)

    override fun loadAllUsers(): Observable<List<UserEntity>> = local.loadAllUsers()

    override fun updateUser(entity: UserEntity): Observable<Int> = local.updateUser(entity)

}
