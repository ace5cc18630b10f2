package minovex.beatles.moneymanage.net.model

import com.google.gson.annotations.SerializedName

/**
 * user may be null; Gson leaves a missing key as null.
 */
data class LoginResponse(
    @SerializedName("isNewUser")
    val isNewUser: Boolean,
    @SerializedName("user")
    val user: UserInfo?
)
