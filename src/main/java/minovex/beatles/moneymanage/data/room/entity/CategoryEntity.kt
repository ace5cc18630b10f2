package minovex.beatles.moneymanage.data.room.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * The id is not generated, so callers must supply a unique cate_id. custom_name and is_deleted
 * come from the 2→3 migration.
 */
@Entity(tableName = "category")
data class CategoryEntity(@PrimaryKey(autoGenerate = false) @ColumnInfo(name = "cate_id") var id: String, @ColumnInfo(name = "type") val type:Int, @ColumnInfo(name = "tag") val tag: String, @ColumnInfo(name = "order_num") val order:Int, @ColumnInfo(name = "img") val img: String, @ColumnInfo(name = "custom_name") val customName: String, @ColumnInfo(name = "is_deleted") val isDeleted: Boolean) {
    // The names the list, chart and detail code read the same columns under: the custom name, the
    // built-in tag (the key for CategoryManager.getLocalizedName) and the icon.
    val name: String get() = customName
    val note: String get() = customName
    val label: String get() = tag
    val icon: String get() = img
    val iconUrl: String get() = img
}
