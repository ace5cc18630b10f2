/*
 * Exposes the user DAO as RxJava Observables that subscribe on the IO scheduler. The full user
 * list comes from the DAO's reactive result via toObservable. Counting, inserting, updating and
 * deleting each wrap one blocking DAO call in a Publisher that emits that call's result a single
 * time and then completes. If the call throws, the Publisher emits the error and returns. Every
 * subscription runs the DAO call again, so subscribing twice to an insert Observable inserts
 * twice.
 */
package minovex.beatles.moneymanage.data.impl

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import minovex.beatles.moneymanage.data.repository.UserDataSource
import minovex.beatles.moneymanage.data.room.AppDatabase
import minovex.beatles.moneymanage.data.room.entity.UserEntity
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

class UserRepositoryImpl(db:AppDatabase) : UserDataSource{
    override fun countUsers(): Observable<Int> {
        return Observable.fromPublisher(object : Publisher<Int> {
            override fun subscribe(s: Subscriber<in Int>?) {
                try {
                    // Emits a single count taken at subscription time; later changes to the table
                    // are not reported.
                    s?.onNext(userDao.count())
                } catch (e:Exception){
                    s?.onError(e)
                    // The early return keeps onComplete from being sent after onError.
                    return
                }
                s?.onComplete()
            }

        }).subscribeOn(Schedulers.io())
    }

    override fun insertUser(entity: UserEntity): Observable<Long> {
        return Observable.fromPublisher(object : Publisher<Long> {
            override fun subscribe(s: Subscriber<in Long>?) {
                try {
                    // Emits the value insertUser returns, unchanged.
                    s?.onNext(userDao.insertUser(entity))

                } catch (e:Exception){
                    s?.onError(e)
                    return
                }
                s?.onComplete()
            }

        }).subscribeOn(Schedulers.io())
    }

    override fun loadAllUsers(): Observable<List<UserEntity>> {
        // Unlike the other methods, this passes on the DAO's own stream rather than a one-shot
        // Publisher.
        return userDao.getUser().toObservable().subscribeOn(Schedulers.io())
    }

    override fun updateUser(entity: UserEntity): Observable<Int> {
        return Observable.fromPublisher(object : Publisher<Int> {
            override fun subscribe(s: Subscriber<in Int>?) {
                try {
                    // Emits the value updateUser returns, unchanged.
                    s?.onNext(userDao.updateUser(entity))
                } catch (e:Exception){
                    s?.onError(e)
                    return
                }

                s?.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun deleteAll(): Observable<Int> {
        return Observable.fromPublisher(object : Publisher<Int> {
            override fun subscribe(s: Subscriber<in Int>?) {
                try {
                    // Emits the number of user rows removed.
                    s?.onNext(userDao.deleteAll())
                } catch (e:Exception){
                    s?.onError(e)
                    return
                }

                s?.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    /**
     * Declared after the methods but initialised while the object is built, so it is set before
     * any returned Observable can be subscribed.
     */
    private val userDao = db.getUserDao()
}
