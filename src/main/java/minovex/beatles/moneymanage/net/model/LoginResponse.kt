package minovex.beatles.moneymanage.net.model

import com.google.gson.annotations.SerializedName

/**
 * user is read as non-null; the server sends it with every successful sign-in.
 */
data class LoginResponse(
    @SerializedName("isNewUser")
    val isNewUser: Boolean,
    @SerializedName("user")
    val user: UserInfo
)
