package minovex.beatles.moneymanage.net.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable; Gson leaves any missing key as null.
 */
data class UserInfo(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("birthday")
    val birthday: String?
)
