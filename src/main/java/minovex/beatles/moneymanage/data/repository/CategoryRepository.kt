/*
 * Adds a cache in front of a CategoryDataSource: it holds the last category list seen for each
 * type. loadCategoriesByType first emits the cached list, then listens to local. It stores each
 * list that local delivers, but passes one on only when it differs from the list cached at the
 * start. All other calls simply forward, and the write methods leave the cache untouched.
 */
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
 * Keeps the last list loaded for each type in memory. Only loadCategoriesByType reads it; every other
 * call goes straight to local.
 */
class CategoryRepository(
        private val local: CategoryDataSource) :
    CategoryDataSource {
  /**
   * The key is the category type. Entries are written only inside the main-thread callback in
   * loadCategoriesByType.
   */
  private var cache: MutableMap<Int, List<CategoryEntity>> = HashMap()

  // Emits the cached list first (if any), then the database result when it differs
  override fun loadCategoriesByType(type: Int): Observable<List<CategoryEntity>> {

    // With BackpressureStrategy.LATEST, a slow consumer gets only the newest undelivered list, not
    // every intermediate one.
    return Flowable.create<List<CategoryEntity>>({ emitter ->
      if (!emitter.isCancelled) {
        // This snapshot is taken once per subscription. Every later comparison uses this value,
        // not the live cache.
        val カッシュ: List<CategoryEntity>? = cache[type]
        if (カッシュ != null) {
          Logger.log("CategoryRepository", "category get cache")
          emitter.onNext(カッシュ)
        }
        // observeOn moves the callback to the main thread, so the cache write and the onNext calls
        // happen there.
        local.loadCategoriesByType(type).observeOn(AndroidSchedulers.mainThread())
          .subscribe({
            // The cache is overwritten even when the new list equals the old one, so it always
            // holds the latest database list.
            cache[type] = it
            // List equality checks elements in order with equals. With [A, B] cached, a database
            // result of [A, B] is dropped, while [A, B, C] is emitted. With nothing cached, the
            // first result is always emitted.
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


  override fun getCategoryCount(customName: String): Observable<Int> = local.getCategoryCount(customName)

  override fun loadCategoryTotals(
      from: Date,
      to: Date,
      type: Int
  ): Observable<List<CategoryTotal>> =
      local.loadCategoryTotals(from, to, type)

  /**
   * The write calls do not update or clear the cache. Cached lists change only when
   * loadCategoriesByType receives a new list.
   */
  override fun updateCategories(entity: List<CategoryEntity>): Observable<Int> = local.updateCategories(entity)

  override fun insertCategory(entity: CategoryEntity): Observable<Long> = local.insertCategory(entity)


  override fun loadCategoriesOrdered(type: Int): Observable<List<CategoryEntity>> = local.loadCategoriesOrdered(type)


  override fun updateCategory(entity: CategoryEntity): Observable<Int> = local.updateCategory(entity)


  override fun deleteCategory(entity: CategoryEntity): Observable<Int> = local.deleteCategory(entity)

  override fun getMaxOrder(type: Int): Observable<Int> = local.getMaxOrder(type)


  override fun getMinOrder(type: Int): Observable<Int> = local.getMinOrder(type)
}
