/*
 * Declares reminder storage as four Observable calls: a full list load, an insert yielding a Long,
 * and an update and a delete each yielding an Integer.
 */
package minovex.beatles.moneymanage.data.repository;

import io.reactivex.Observable;
import minovex.beatles.moneymanage.data.room.entity.Reminder;

import java.util.List;

/**
 * Load, insert, update and delete of Reminder rows.
 */
public interface ReminderDataSource {

	Observable<List<Reminder>> getAllReminders();

	Observable<Long> insertReminder(Reminder reminder);

	Observable<Integer> updateReminder(Reminder reminder);

	Observable<Integer> deleteReminder(Reminder reminder);

}
