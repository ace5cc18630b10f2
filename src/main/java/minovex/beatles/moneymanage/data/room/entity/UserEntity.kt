/*
 * Maps one row of the user table, whose five NOT NULL TEXT columns the 1→2 migration creates.
 */
package minovex.beatles.moneymanage.data.room.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * A plain class rather than a data class, so two instances compare by identity, not by column
 * values.
 */
@Entity(tableName = "user")
class UserEntity(@PrimaryKey(autoGenerate = false) @ColumnInfo(name = "id") val id: String, @ColumnInfo(name = "name") val name: String, @ColumnInfo(name = "avatar") val avatar: String, @ColumnInfo(name = "gender") val gender: String, @ColumnInfo(name = "birthday") val birthday: String)
