package minovex.beatles.moneymanage.data.repository

import io.reactivex.Observable
import minovex.beatles.moneymanage.data.room.entity.UserEntity

/**
 * Forwards each UserDataSource call to the wrapped instance, with no caching or scheduling.
 */
class UserRepository(private val local: UserDataSource) : UserDataSource {

    override fun countUsers(): Observable<Int> = local.countUsers()

    override fun insertUser(entity: UserEntity): Observable<Long> = local.insertUser(entity)

    override fun loadAllUsers(): Observable<List<UserEntity>> = local.loadAllUsers()

    override fun updateUser(entity: UserEntity): Observable<Int> = local.updateUser(entity)

    override fun deleteAll(): Observable<Int> = local.deleteAll()

    // The names the login and profile view models call.
    fun saveUser(entity: UserEntity): Observable<Long> = insertUser(entity)

    fun getUsers(): Observable<List<UserEntity>> = loadAllUsers()

    fun update(entity: UserEntity): Observable<Int> = updateUser(entity)

}
