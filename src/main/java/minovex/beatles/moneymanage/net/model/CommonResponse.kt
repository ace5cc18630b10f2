/*
 * Gson envelope pairing an optional Status with an optional typed payload.
 */
package minovex.beatles.moneymanage.net.model

import com.google.gson.annotations.SerializedName

data class CommonResponse<T>(
    @SerializedName("status")
    val status: Status?,
    @SerializedName("data")
    val data: T?
)
