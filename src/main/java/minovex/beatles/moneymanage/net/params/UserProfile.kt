/*
 * Mutable data holder for a user's avatar, name, gender and birthday.
 */
package minovex.beatles.moneymanage.net.params

data class UserProfile(
        var avatar: String,
        var name: String,
        var gender: String,
        var birthday: String
)
