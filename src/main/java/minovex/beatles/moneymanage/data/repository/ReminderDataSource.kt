package minovex.beatles.moneymanage.data.repository

/**
 * The reminder data source is the CategoryDao surface of this package: load, insert, update and
 * delete of Reminder rows.
 */
typealias ReminderDataSource = CategoryDao
