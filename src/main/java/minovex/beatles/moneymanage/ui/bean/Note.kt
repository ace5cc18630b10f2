/*
 * Data class holding one bill entry with a nullable id, category details, the amount as text, two
 * dates and a remark.
 */
package minovex.beatles.moneymanage.ui.bean

import java.util.Date

//账单model
data class Note(val noteId:String?,
           val categoryType:Int,
           val categoryId:String,
           val tag:String,
           val amount:String,           //金额
           val date:Date,             //时间
           val createDate:Date,
           val remark:String) {
    /**
     * Prints every field, with a missing noteId shown as null.
     */
    override fun toString(): String {
        return "Note(noteId=$noteId, categoryType=$categoryType, categoryId=$categoryId, tag=$tag, amount=$amount, date=$date, createDate=$createDate, remark=$remark)"
    }
}
