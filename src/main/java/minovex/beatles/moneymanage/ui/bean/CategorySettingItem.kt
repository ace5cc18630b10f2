/*
 * Describes one category in a settings list, with a mutable position and deleted flag. Selection
 * lives outside the constructor fields, so equals and hashCode ignore it and toggling selection
 * keeps the item equal to its copy.
 */
package minovex.beatles.moneymanage.ui.bean

class CategorySettingItem(val categoryId:String,
                          val type:Int,
                          val categoryTag: String,
                          var order: Int,
                          val categoryImg: String,
                          val categoryCustomName: String,
                          var isDeleted: Boolean,
                          val isEditable: Boolean){
    var isSelected = false
    var selected: Boolean
        get() = isSelected
        /**
         * The JvmName keeps this setter from clashing on the JVM with the setSelected generated
         * for isSelected.
         */
        @JvmName("setSelectedAlias") set(value) { isSelected = value }
    val tag: String
        get() = categoryTag
    val editable: Boolean
        get() = isEditable

    /**
     * Compares every constructor field, including the mutable order and isDeleted, so
     * changing either one changes equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // The class check above guarantees this cast succeeds.
        other as CategorySettingItem

        if (categoryId != other.categoryId) return false
        if (type != other.type) return false
        if (categoryTag != other.categoryTag) return false
        if (order != other.order) return false
        if (categoryImg != other.categoryImg) return false
        if (categoryCustomName != other.categoryCustomName) return false
        if (isDeleted != other.isDeleted) return false
        if (isEditable != other.isEditable) return false

        return true
    }

    /**
     * Hashes the same fields that equals compares. Changing order or isDeleted while the
     * item is in a hash set makes it unreachable.
     */
    override fun hashCode(): Int {
        var result = categoryId.hashCode()
        // Int fields such as type and order are folded in as raw values; strings and booleans go
        // in through their own hashCode.
        result = 31 * result + type
        result = 31 * result + categoryTag.hashCode()
        result = 31 * result + order
        result = 31 * result + categoryImg.hashCode()
        result = 31 * result + categoryCustomName.hashCode()
        result = 31 * result + isDeleted.hashCode()
        result = 31 * result + isEditable.hashCode()
        return result
    }

}
