package minovex.beatles.moneymanage.data.repository

import com.util.log.Logger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import minovex.beatles.moneymanage.data.CategoryTotal
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity
import java.util.Date

/**
 * Keeps the last list loaded for each type in memory. Only loadRecordsByPage reads it; every other
 * call goes straight to local.
 */
class CategoryRepository(
        private val local: CategoryDataSource) :
    CategoryDataSource {
  /**
   * Keyed by type. Only written in the subscriber below, which observes on the main thread.
   */
  private var cache: MutableMap<Int, List<CategoryEntity>> = HashMap()

  // Emits the cached list first (if any), then the database result when it differs
  override fun loadRecordsByPage(type: Int): Observable<List<CategoryEntity>> {

    return Flowable.create<List<CategoryEntity>>({ emitter ->
      if (!emitter.isCancelled) {
        // Snapshot taken before the database load, so the comparison below is against what was
        // already emitted.
        val カッシュ: List<CategoryEntity>? = cache[type]
        if (カッシュ != null) {
          Logger.log("CategoryRepository", "category get cache")
          emitter.onNext(カッシュ)
        }
        local.loadRecordsByPage(type).observeOn(AndroidSchedulers.mainThread())
          .subscribe({
            // The cache is refreshed even when the list is unchanged or the emitter has been
            // cancelled.
            cache[type] = it
            // Uses List equality, so a result whose elements equal the cached ones emits nothing
            // more.
            if (!emitter.isCancelled && (カッシュ == null || カッシュ != it)) {
              Logger.log("CategoryRepository", "category get db")
              emitter.onNext(it)
            }
          }, {
            it.printStackTrace()
            // Without it the caller would wait for a list that never comes.
            emitter.tryOnError(it)
          })
      }
    }, BackpressureStrategy.LATEST).toObservable()
  }


  override fun deleteRecordByUuid(customName: String): Observable<Int> = local.deleteRecordByUuid(customName)

  override fun loadRecordsBetween(
      from: Date,
      to: Date,
      type: Int
  ): Observable<List<CategoryTotal>> =
      local.loadRecordsBetween(from, to, type)

  // The name ChartViewModel calls: category totals between two dates for a type.
  fun loadCategories(from: Date, to: Date, type: Int): Observable<List<CategoryTotal>> =
      loadRecordsBetween(from, to, type)

  override fun updateRecords(entity: List<CategoryEntity>): Observable<Int> = local.updateRecords(entity)

  override fun insertRecord(entity: CategoryEntity): Observable<Long> = local.insertRecord(entity)


  override fun loadLatestRecords(order: Int): Observable<List<CategoryEntity>> = local.loadLatestRecords(order)


  override fun updateRecord(entity: CategoryEntity): Observable<Int> = local.updateRecord(entity)


  override fun deleteRecord(entity: CategoryEntity): Observable<Int> = local.deleteRecord(entity)

  override fun deleteRecordById(id: Int): Observable<Int> = local.deleteRecordById(id)


  override fun countRecords(type: Int): Observable<Int> = local.countRecords(type)
}
