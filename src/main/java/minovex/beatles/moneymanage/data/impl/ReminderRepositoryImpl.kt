/*
 * Wraps the reminder DAO in RxJava Observables that run on the IO scheduler. The read converts the
 * DAO's own reactive result with toObservable. Each write wraps one blocking DAO call in a
 * hand-written Publisher that emits the call's return value once and then completes, or emits the
 * error and stops. Nothing touches the database until subscription, and each new subscription
 * repeats the DAO call.
 */
package minovex.beatles.moneymanage.data.impl

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import minovex.beatles.moneymanage.data.repository.ReminderDataSource
import minovex.beatles.moneymanage.data.room.AppDatabase
import minovex.beatles.moneymanage.data.room.entity.Reminder
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

class ReminderRepositoryImpl(db:AppDatabase) : ReminderDataSource{

    private val dao = db.reminderDao

    override fun getAllReminders(): Observable<List<Reminder>> {
        // subscribeOn moves the subscription, and so the query, off the caller's thread; emissions
        // after that follow whatever the DAO's stream does.
        return dao.get().toObservable().subscribeOn(Schedulers.io())
    }

    override fun insertReminder(entity: Reminder): Observable<Long> {
        // The insert runs inside subscribe, so building this Observable writes nothing, and each
        // subscriber triggers its own insert.
        return Observable.fromPublisher(object : Publisher<Long> {
            override fun subscribe(s: Subscriber<in Long>?) {
                try {
                    s?.onNext(dao.insert(entity))

                } catch (e:Exception){
                    s?.onError(e)
                    // Returning here keeps onComplete from following onError, since a stream may
                    // end only once.
                    return
                }
                s?.onComplete()
            }

        }).subscribeOn(Schedulers.io())
    }

    override fun updateReminder(entity: Reminder): Observable<Int> {
        return Observable.fromPublisher(object : Publisher<Int> {
            override fun subscribe(s: Subscriber<in Int>?) {
                try {
                    // Emits the DAO's return value for the update unchanged.
                    s?.onNext(dao.update(entity))
                } catch (e:Exception){
                    s?.onError(e)
                    return
                }

                s?.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

    override fun deleteReminder(entity: Reminder): Observable<Int> {
        return Observable.fromPublisher(object : Publisher<Int> {
            override fun subscribe(s: Subscriber<in Int>?) {
                try{
                    // Emits the DAO's return value for the delete unchanged.
                    s?.onNext(dao.delete(entity))

                } catch(e:Exception){
                    s?.onError(e)
                    return
                }
                s?.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }

}
