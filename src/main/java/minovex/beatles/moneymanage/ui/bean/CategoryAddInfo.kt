/*
 * Holds a category tag, fixed type and editable custom name.
 */
package minovex.beatles.moneymanage.ui.bean

data class CategoryAddInfo(var tag: String, val type: Int, var customName: String){
    override fun toString(): String {
        return "CategoryAdd(tag=$tag, type=$type, customName=$customName)"
    }
}
