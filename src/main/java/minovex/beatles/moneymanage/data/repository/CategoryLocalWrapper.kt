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

  // The names App, the reminder view model and AlarmScheduler call.
  fun observeReminders(): Observable<List<Reminder>> = loadAllCategories()

  fun getAllReminders(): Observable<List<Reminder>> = loadAllCategories()

  fun insertReminder(entity: Reminder): Observable<Long> = insertCategory(entity)

  fun updateReminder(entity: Reminder): Observable<Int> = updateCategory(entity)

  fun deleteReminder(entity: Reminder): Observable<Int> = deleteCategory(entity)


}
