/*
 * Pairs a record with its category; categoryType reads the category's type, so it throws if
 * category is unset.
 */
package minovex.beatles.moneymanage.data

import minovex.beatles.moneymanage.data.room.entity.CategoryEntity
import minovex.beatles.moneymanage.data.room.entity.RecordEntity

/**
 * A record together with its category.
 */
class ExpenseData {
    lateinit var record: RecordEntity
    lateinit var category: CategoryEntity
    val categoryType: Int get() {
         return category.type
    }
}
