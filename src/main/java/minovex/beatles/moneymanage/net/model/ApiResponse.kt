package minovex.beatles.moneymanage.net.model

import com.google.gson.annotations.SerializedName

/**
 * The server's reply to every API call: a status (code 0 means success) and the data. header and
 * body are the same two fields under the names the login code reads.
 */
class ApiResponse<T>(
    @SerializedName("status")
    val status: Status,
    @SerializedName("data")
    val data: T
) {
    val header: Status
        get() = status

    val body: T
        get() = data
}
