/*
 * Returns the shared Facebook or Google provider; the Google web client id only counts when the
 * first instance is created.
 */
package minovex.beatles.login

class AuthLoginFactory {
    companion object {
        fun getFacebookLogin(): BaseLoginProvider = FacebookAuthLogin.instance

        fun getGoogleLogin(default_web_client_id: String): BaseLoginProvider {
            return GoogleAuthLogin.getOrCreate(default_web_client_id)
        }
    }
}
