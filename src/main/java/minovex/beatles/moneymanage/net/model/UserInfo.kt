package minovex.beatles.moneymanage.net.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to "", which Gson keeps for a missing key (the defaults give a no-arg
 * constructor).
 */
data class UserInfo(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("avatar")
    val avatar: String = "",
    @SerializedName("gender")
    val gender: String = "",
    @SerializedName("birthday")
    val birthday: String = ""
) {
    val userName: String
        get() = name
}
