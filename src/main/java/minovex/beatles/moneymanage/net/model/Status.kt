/*
 * Status block read by Gson from each CommonResponse, with an optional text message.
 */
package minovex.beatles.moneymanage.net.model

import com.google.gson.annotations.SerializedName

data class Status(
    // 结果码
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String?
)
