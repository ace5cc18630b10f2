package minovex.beatles.moneymanage.net.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps fields by these keys; msg may be null.
 */
data class BuriedPoint(
    @SerializedName("priority")
    val priority: Int,
    @SerializedName("msg")
    val msg: String?
) {
    /**
     * The dialog kind the interceptor switches on (1 or 2); the same value as priority.
     */
    val type: Int
        get() = priority

    /**
     * The dialog text; "" when msg is absent.
     */
    val message: String
        get() = msg ?: ""
}
