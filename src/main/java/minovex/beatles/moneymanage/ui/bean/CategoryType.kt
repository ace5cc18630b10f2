/*
 * Describes one category tile, flagged as custom or as an add tile. Here selection is a
 * constructor field, so equals and hashCode include isSelected, and flipping it changes both
 * equality and the hash.
 */
package minovex.beatles.moneymanage.ui.bean

class CategoryType(val type: Int,
                   val categoryId: String,
                   var isSelected: Boolean = false,
                   val desc: String,
                   val tag: String,
                   val isCustomCategory: Boolean,
                   val isAddTile: Boolean = false) {
    var selected: Boolean
        get() = isSelected
        /**
         * Renamed on the JVM so it does not clash with the setSelected generated for isSelected.
         */
        @JvmName("setSelectedAlias") set(value) { isSelected = value }
    val description: String
        get() = desc

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CategoryType

        if (type != other.type) return false
        if (categoryId != other.categoryId) return false
        // Selection counts toward equality, so an item stored in a hash set becomes unreachable
        // after selected changes.
        if (isSelected != other.isSelected) return false
        if (desc != other.desc) return false
        if (tag != other.tag) return false
        if (isCustomCategory != other.isCustomCategory) return false
        if (isAddTile != other.isAddTile) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + isCustomCategory.hashCode()
        result = 31 * result + isAddTile.hashCode()
        return result
    }
}
