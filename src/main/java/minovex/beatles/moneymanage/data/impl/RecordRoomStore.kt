/*
 * Gives RxJava access to expense records stored in Room, scheduling all DAO work on the io
 * scheduler. Most reads adapt the DAO's streams. observeRecordsByRange instead runs one ordered
 * query per subscription and then completes. Inserts, updates and deletes each do four things in
 * order: run the DAO call, emit its result, queue the change on the SyncEngine, and, if
 * LoginManager reports a signed-in user, post mClient.pushPending to the main looper 1500 ms
 * later.
 */
package minovex.beatles.moneymanage.data.impl

import android.os.Handler
import android.os.Looper
import com.dalriren.sync.core.SyncEngine
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import minovex.beatles.moneymanage.data.ExpenseData
import minovex.beatles.moneymanage.data.room.AppDatabase
import minovex.beatles.moneymanage.data.room.dao.RecordDao
import minovex.beatles.moneymanage.data.room.entity.RecordEntity
import minovex.beatles.moneymanage.login.LoginManager
import minovex.beatles.moneymanage.sync.RecordSyncObject
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import java.util.Date

class RecordRoomStore(db: AppDatabase, private val mClient: SyncEngine<RecordSyncObject>) {

    /**
     * Read from db once. It is public, so callers can also reach the DAO directly.
     */
    val dao: RecordDao = db.recordDao


    /**
     * The category filter is the cid string, passed unchanged to the DAO together with the date
     * range.
     */
    fun observeRecordsBetweenByCategory(
            from: Date,
            to: Date,
            cid: String
    ) =
            dao.getBetweenByCategory(from, to, cid).toObservable()
                    .subscribeOn(Schedulers.io())


    fun observeRecordsBetween(from: Date, to: Date) =
            dao.getBetween(from, to).toObservable().subscribeOn(Schedulers.io())


    fun observeRecordById(id: String) =
            dao.get(id).toObservable().subscribeOn(Schedulers.io())

    fun observeAllRecords() =
            dao.getAll().toObservable().subscribeOn(Schedulers.io())

    /**
     * Each subscription deletes the row again, queues another delete, and may schedule another
     * push.
     */
    fun deleteRecord(recordEntity: RecordEntity): Observable<Int> {

        return Observable.fromPublisher(object : Publisher<Int> {

            override fun subscribe(subscriber: Subscriber<in Int>) {
                try {
                    subscriber.onNext(
                            dao.delete(recordEntity)
                    )
                    // The delete is queued before the login check, so a signed-out user still
                    // builds up pending changes for later.
                    mClient.queueDelete(RecordSyncObject(recordEntity))
                    // Push pending changes shortly after, when signed in
                    if (LoginManager.instance.isLoggedIn()) {
                        // The Handler is built on the main looper because this code runs on an io
                        // thread. That io thread may have no looper of its own, and the posted
                        // push must outlive it.
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                // This runs on the main thread. Each write posts its own push, so
                                // three writes within 1.5 s schedule three pushPending calls.
                                mClient.pushPending()
                            }
                        }, 1500)
                    }
                } catch (e: Exception) {
                    subscriber.onError(e)
                    return
                }
                subscriber.onComplete()
            }

        }).subscribeOn(Schedulers.io())
    }

    fun updateRecord(recordEntity: RecordEntity): Observable<Int> {
        return Observable.fromPublisher(object : Publisher<Int> {

            override fun subscribe(subscriber: Subscriber<in Int>) {
                try {
                    // The result is kept in a local before it is emitted. The value is the same
                    // one update returned.
                    val updateResult = dao.update(recordEntity)
                    subscriber.onNext(
                            updateResult
                    )
                    mClient.queueUpdate(RecordSyncObject(recordEntity))
                    if (LoginManager.instance.isLoggedIn()) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                mClient.pushPending()
                            }
                        }, 1500)
                    }
                } catch (e: Exception) {
                    subscriber.onError(e)
                    return
                }
                subscriber.onComplete()
            }

        }).subscribeOn(Schedulers.io())
    }

    /**
     * Emits one list from getRecordsOrdered and then completes, so later changes to the table are
     * not delivered. Nothing is queued for sync.
     */
    fun observeRecordsByRange(from: Date, to: Date): Observable<List<ExpenseData>> {

        return Observable.fromPublisher(object : Publisher<List<ExpenseData>> {

            override fun subscribe(subscriber: Subscriber<in List<ExpenseData>>?) {
                try {
                    subscriber?.onNext(
                            dao.getRecordsOrdered(from, to)
                    )
                } catch (e: Exception) {
                    subscriber?.onError(e)
                    return
                }
                subscriber?.onComplete()
            }

        }).subscribeOn(Schedulers.io())
    }

    /**
     * Emits the Long returned by dao.insert. It then queues the entity exactly as it was passed in
     * and schedules the same delayed push as the other writes.
     */
    fun insertRecord(recordEntity: RecordEntity): Observable<Long> {
        return Observable.fromPublisher(object : Publisher<Long> {
            override fun subscribe(subscriber: Subscriber<in Long>) {
                try {
                    subscriber.onNext(
                            dao.insert(recordEntity)
                    )
                    mClient.queueInsert(RecordSyncObject(recordEntity))
                    if (LoginManager.instance.isLoggedIn()) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                mClient.pushPending()
                            }
                        }, 1500)
                    }
                } catch (e: Exception) {
                    subscriber.onError(e)
                    return
                }
                subscriber.onComplete()
            }
        }).subscribeOn(Schedulers.io())
    }


}
