/*
 * Holds one immutable display record with value equality over all six fields; MainDayRecord
 * compares its item lists through this equals.
 */
package minovex.beatles.moneymanage.ui.bean

class MainDayRecordItem(val id: String,
                        val imageUrl: String,
                        val name: String,
                        val type: Int,
                        val money: String,
                        val categoryTag: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MainDayRecordItem

        if (id != other.id) return false
        if (imageUrl != other.imageUrl) return false
        if (name != other.name) return false
        if (type != other.type) return false
        // Money is compared as text, so amounts written differently, such as 5 and 5.00, count as
        // different.
        if (money != other.money) return false
        if (categoryTag != other.categoryTag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + name.hashCode()
        // The type enters the hash as its raw int; the other fields enter through their own
        // hashCode.
        result = 31 * result + type
        result = 31 * result + money.hashCode()
        result = 31 * result + categoryTag.hashCode()
        return result
    }
}
