/*
 * Hands each reminder read, insert, update and delete straight to the wrapped ReminderDataSource
 * and returns its Observable unchanged, adding no logic of its own.
 */
package minovex.beatles.moneymanage.data.repository

import io.reactivex.Observable
import minovex.beatles.moneymanage.data.room.entity.Reminder

/**
 * Also implements ReminderDataSource, so it can be used wherever a data source is expected.
 */
class ReminderRepository(private val local : ReminderDataSource) : ReminderDataSource {


  override fun getAllReminders(): Observable<List<Reminder>> = local.getAllReminders()


  override fun insertReminder(entity: Reminder): Observable<Long> = local.insertReminder(entity)


  override fun updateReminder(entity: Reminder): Observable<Int> = local.updateReminder(entity)

  override fun deleteReminder(entity: Reminder): Observable<Int> = local.deleteReminder(entity)

  // The name the reminder view model calls.
  fun observeReminders(): Observable<List<Reminder>> = getAllReminders()


}
