package minovex.beatles.moneymanage.data.room.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * A daily reminder. The rid is generated: id 0 inserts a new row. The hour and minute are kept as
 * text, as created in MIGRATION_3_4; hour and enabled are the same columns under the names the
 * alarm code reads.
 */
@Entity(tableName = "reminder")
data class Reminder(@PrimaryKey(autoGenerate = true) @ColumnInfo(name = "rid") var id: Int, @ColumnInfo(name = "hourOfDay") val hourOfDay: String, @ColumnInfo(name = "minute") val minute: String, @ColumnInfo(name = "opened") val opened: Boolean) {
    val hour: String get() = hourOfDay
    val enabled: Boolean get() = opened
}
