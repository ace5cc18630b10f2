/*
 * Holds a category together with a summed total, starting at 0.0.
 */
package minovex.beatles.moneymanage.data

import minovex.beatles.moneymanage.data.room.entity.CategoryEntity

class CategoryTotal {
    lateinit var category: CategoryEntity
    var total: Double = 0.0
}
