/*
 * Read-only data for a record detail view, holding the money and the date as strings rather than
 * numbers or Date values.
 */
package minovex.beatles.moneymanage.ui.bean

data class RecordDetailViewBean(val id:String,
                                val categoryName: String,
                                val categoryIconUrl: String,
                                val typeName:String,
                                val categoryType:Int,
                                val money:String,
                                val date:String,
                                val memo: String,
                                val tag: String) {
    /**
     * Lists all nine fields by name, in constructor order.
     */
    override fun toString(): String {
        return "RecordDetailViewBean(id=$id, categoryName=$categoryName, categoryIconUrl=$categoryIconUrl, typeName=$typeName, categoryType=$categoryType, money=$money, date=$date, memo=$memo, tag=$tag)"
    }
}
