/*
 * Mutable data holder pairing a login type string with an idToken.
 */
package minovex.beatles.moneymanage.net.params

data class LoginParam(
        var type: String,
        var idToken: String
)
