package minovex.beatles.moneymanage.data.repository

/**
 * The category data source is the RecordDao surface of this package: categories of a type, counts
 * and order bounds, totals per category, and the writes that also queue a sync.
 */
typealias CategoryDataSource = RecordDao
