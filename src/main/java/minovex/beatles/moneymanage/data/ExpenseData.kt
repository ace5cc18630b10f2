package minovex.beatles.moneymanage.data

import minovex.beatles.moneymanage.data.room.entity.CategoryEntity
import minovex.beatles.moneymanage.data.room.entity.RecordEntity

/**
 * A record together with its category.
 */
class ExpenseData {
    lateinit var record: RecordEntity
    lateinit var category: CategoryEntity
    /**
     * Returns the type of the attached category. Reading it before category is assigned throws.
     */
    val categoryCount: Int get() {
         return category.type
    }

    // The names the view models and adapters read the record and its category under.
    val meDao: RecordEntity get() = record
    val take: RecordEntity get() = record
    val categoryDao: CategoryEntity get() = category
    val remark: CategoryEntity get() = category
}
