/*
 * Small stateless helpers that produce random id strings, two-digit padded numbers and money text.
 */
package minovex.beatles.moneymanage.utils

import java.math.BigDecimal
import java.util.UUID

object CommonUtils {
    /**
     * The helper itself, for callers that reach it as CommonUtils.instance.
     */
    val instance: CommonUtils
        get() = this

    fun generateUuid(): String = UUID.randomUUID().toString()

    fun padTwoDigits(i: Int): String =
            if (i < 10) "0$i" else "$i"

    /**
     * Whole amounts lose their decimals, and other amounts keep the input's scale: "12.00" gives
     * "12", while "12.50" stays "12.50".
     */
    fun formatMoney(money: String) = BigDecimal(money).remainder(BigDecimal.ONE).toFloat().run {
        when (this) {
            BigDecimal("0").toFloat() -> BigDecimal(money).toInt().toString()
            else -> BigDecimal(money).toString()
        }
    }
}
