/*
 * Pairs a fixed tag with a mutable selection flag.
 */
package minovex.beatles.moneymanage.ui.bean

data class CategoryAddItem(var isSelected: Boolean, val tag: String){
    override fun toString(): String {
        return "CategoryAddItem(isSelected=$isSelected, tag=$tag)"
    }
}
