/*
 * Exposes the Room category table as RxJava Observables that do their work on the io scheduler,
 * and reports every local write to the SyncEngine. Reads adapt the DAO's own results with
 * toObservable. Writes and the order queries use a hand-written Publisher that calls the DAO
 * synchronously when subscribed to, emits that one result, and then completes or errors. Each
 * write queues a matching CategorySyncObject change only after the DAO call has returned, so local
 * storage changes before sync is told. Nothing runs until a caller subscribes, and every new
 * subscription repeats both the DAO call and the queueing.
 */
package minovex.beatles.moneymanage.data.impl

import com.dalriren.sync.core.SyncEngine
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import minovex.beatles.moneymanage.data.CategoryTotal
import minovex.beatles.moneymanage.data.repository.CategoryDataSource
import minovex.beatles.moneymanage.data.room.AppDatabase
import minovex.beatles.moneymanage.data.room.dao.CategoryDao
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity
import minovex.beatles.moneymanage.sync.CategorySyncObject
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import java.util.Date

class CategoryRoomDataSource(
    private val db: AppDatabase,
    private val mClient: SyncEngine<CategorySyncObject>
) : CategoryDataSource {
    /**
     * Taken from db once, at construction. Every method below goes through this same DAO.
     */
    val categoryDao: CategoryDao

    init {
        categoryDao = db.categoryDao
    }


    /**
     * Only the DAO work is moved to the io scheduler. The caller picks the thread that receives
     * results; CategoryRepository, for example, switches to the main thread.
     */
    override fun loadCategoriesByType(
        type: Int
    ) = categoryDao.getCategorysByType(type).toObservable().subscribeOn(Schedulers.io())


    /**
     * Emits getCategoryCount for customName.
     */
    override fun getCategoryCount(
        customName: String
    ): Observable<Int> {
        // This is a read, so nothing is queued for sync.
        return categoryDao.getCategoryCount(
            customName
        ).toObservable().subscribeOn(Schedulers.io())
    }

    /**
     * The totals come straight from the DAO's grouping query for the given range and type. This
     * class does no summing of its own.
     */
    override fun loadCategoryTotals(
        from: Date,
        to: Date,
        type: Int
    ): Observable<List<CategoryTotal>> {
        return categoryDao.getRecordGroupByCategory(from, to, type).toObservable()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Rewrites all given entities in their new order in one updateAll call (see CategoryDao), then
     * queues one sync update per item. An empty list queues nothing.
     */
    override fun updateCategories(
        entity: List<CategoryEntity>
    ): Observable<Int> {
        // The anonymous Publisher turns a blocking DAO call into a stream that emits one value and
        // then ends. Because of subscribeOn, the whole body runs on an io thread.
        return Observable.fromPublisher(object : Publisher<Int> {


            // The steps run in order: updateAll, then emit its count, then queue each item. A
            // failure at any step skips everything after it.
            override fun subscribe(subscriber: Subscriber<in Int>?) {
                try {
                    // The count is emitted before any sync queueing. If updateAll throws, no
                    // updates are queued.
                    subscriber?.onNext(
                        categoryDao.updateAll(
                            entity
                        )
                    )
                    // Items are queued one at a time in list order. If queueUpdate throws on, say,
                    // the third item, the first two stay queued. The count has already been
                    // emitted, and the subscriber then gets onError.
                    for (item in entity)
                        mClient.queueUpdate(
                            CategorySyncObject(
                                item
                            )
                        )
                } catch (e: Exception) {
                    // The early return keeps onComplete from following onError, since a stream may
                    // end only once.
                    subscriber?.onError(e)
                    return
                }
                subscriber?.onComplete()
            }

        }).subscribeOn(Schedulers.io())


    }

    /**
     * Emits the Long returned by categoryDao.insert. It then queues the entity object exactly as
     * it was passed in.
     */
    override fun insertCategory(
        entity: CategoryEntity
    ): Observable<Long> {
        return Observable.fromPublisher(object : Publisher<Long> {
            override fun subscribe(subscriber: Subscriber<in Long>?) {
                try {
                    subscriber?.onNext(
                        categoryDao.insert(
                            entity
                        )
                    )
                    mClient.queueInsert(
                        CategorySyncObject(
                            entity
                        )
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
     * This is a read that adapts the DAO's result, like loadCategoriesByType. Nothing is queued
     * for sync.
     */
    override fun loadCategoriesOrdered(
        type: Int
    ) = categoryDao.getCategoriesOrdered(type).toObservable().subscribeOn(Schedulers.io())

    /**
     * Rewrites the row through categoryDao.update and queues a sync update for it.
     */
    override fun updateCategory(
        entity: CategoryEntity
    ): Observable<Int> {
        // Same shape as updateCategories, but for a single row. If update throws, no sync update
        // is queued.
        return Observable.fromPublisher(object : Publisher<Int> {
            override fun subscribe(subscriber: Subscriber<in Int>?) {
                try {
                    subscriber?.onNext(
                        categoryDao.update(entity)
                    )
                    mClient.queueUpdate(
                        CategorySyncObject(
                            entity
                        )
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
     * Emits the Int that categoryDao.delete returns. The delete is queued only after that value
     * has been emitted.
     */
    override fun deleteCategory(
        entity: CategoryEntity
    ): Observable<Int> {
        return Observable.fromPublisher(object : Publisher<Int> {
            override fun subscribe(subscriber: Subscriber<in Int>?) {
                try {
                    subscriber?.onNext(
                        categoryDao.delete(
                            entity
                        )
                    )
                    // The sync delete is built from the entity the caller passed. No row is read
                    // back from the database.
                    mClient.queueDelete(
                        CategorySyncObject(
                            entity
                        )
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
     * Emits getMaxOrder for the given type.
     */
    override fun getMaxOrder(type: Int): Observable<Int> {
        // Unlike the adapted reads, this calls the DAO synchronously. So it emits exactly one
        // value and then completes. It queues nothing for sync.
        return Observable.fromPublisher(
            object : Publisher<Int> {
                override fun subscribe(subscriber: Subscriber<in Int>?) {
                    try {
                        subscriber?.onNext(
                            categoryDao.getMaxOrder(type)
                        )
                    } catch (e: Exception) {
                        subscriber?.onError(e)
                        return
                    }
                    subscriber?.onComplete()
                }
            }
        )
            .subscribeOn(Schedulers.io())
    }

    /**
     * Emits getMinOrder for the given type as the single value.
     */
    override fun getMinOrder(type: Int): Observable<Int> {
        // Built the same way as getMaxOrder: one synchronous DAO call, one value, then onComplete
        // or onError.
        return Observable.fromPublisher(object : Publisher<Int> {
            override fun subscribe(subscriber: Subscriber<in Int>?) {
                try {
                    subscriber?.onNext(
                        categoryDao.getMinOrder(type)
                    )
                } catch (e: Exception) {
                    subscriber?.onError(e)
                    return
                }
                subscriber?.onComplete()
            }
        }).subscribeOn(Schedulers.io())

    }
}
