/*
 * Pairs a spinner entry's name with a mutable selected flag, which selected reads and writes.
 */
package minovex.beatles.moneymanage.ui.bean

data class SpinnerType(
        val typeName: String,
        var isSelected: Boolean
) {
    var selected: Boolean
        get() = isSelected
        /**
         * Renamed because isSelected already compiles to a setSelected setter, which this one
         * would clash with.
         */
        @JvmName("setSelectedAlias") set(value) { isSelected = value }
}
