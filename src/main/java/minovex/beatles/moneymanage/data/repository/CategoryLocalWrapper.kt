package minovex.beatles.moneymanage.data.repository

import io.reactivex.Observable
import minovex.beatles.moneymanage.data.room.entity.Reminder

/**
 * Forwards every call to the given ReminderDataSource, adding no caching or threading of its own.
 */
class CategoryLocalWrapper(private val local : ReminderDataSource) : ReminderDataSource {


  override fun loadAllCategories(): Observable<List<Reminder>> = local.loadAllCategories()


  override fun insertCategory(entity: Reminder): Observable<Long> = local.insertCategory(entity)


  override fun updateCategory(entity: Reminder): Observable<Int> = local.updateCategory(entity)

  override fun deleteCategory(entity: Reminder): Observable<Int> = local.deleteCategory(entity)


}
