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
)
