/*
 * Maps one row of the records table, keyed by a caller-supplied uuid, with extra read-only names
 * for the money and remark columns.
 */
package minovex.beatles.moneymanage.data.room.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import java.util.Date

@Entity(tableName = "records")
data class RecordEntity(@PrimaryKey(autoGenerate = false) @ColumnInfo(name = "uuid") var id: String, @ColumnInfo(name = "money") val money: Double, @ColumnInfo(name = "remark") val remark: String, @ColumnInfo(name = "cate_id") val categoryId: String, @ColumnInfo(name = "date") val date: Date, @ColumnInfo(name = "create_date") val createDate: Date) {
    // The names the list and chart code read the same columns under.
    val amount: Double get() = money
    /**
     * memo and note are getters with no backing field, so both return the current remark.
     */
    val memo: String get() = remark
    val note: String get() = remark
}
