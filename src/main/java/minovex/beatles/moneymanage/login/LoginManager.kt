/*
 * Picks a Google or Facebook sign-in provider, keeps it as the current provider, and saves the
 * chosen kind in Prefs so attachActivity can rebuild the same provider later. Activity results,
 * sign-out and release are all forwarded to whichever provider was set last. Being logged in
 * requires both a Firebase current user and the "isLogin" flag written by saveLoginState.
 * Listeners hear of changes only when notifyLoginState is called. The companion holds the shared
 * instance and the user data source.
 */
package minovex.beatles.moneymanage.login

import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.google.firebase.auth.FirebaseAuth
import com.minovex.library.base.Prefs
import io.reactivex.Observable
import minovex.beatles.login.AuthLoginFactory
import minovex.beatles.login.BaseLoginProvider
import minovex.beatles.login.LoginProvider
import minovex.beatles.moneymanage.data.repository.UserDataSource
import minovex.beatles.moneymanage.data.room.entity.UserEntity
import money.expense.budget.wallet.manager.track.finance.tracker.R

class LoginManager {
    /**
     * Stored in Prefs by constant name, so a renamed constant makes old saved values fall back to
     * GOOGLE.
     */
    enum class AuthType {
        GOOGLE,
        FACEBOOK
    }

    interface LoginListener {
        fun onLoginStateChanged(isLogin: Boolean)
    }

    companion object {
        /**
         * init must run before loadUsers, or reading this lateinit property throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var userDataSource: UserDataSource

        /**
         * One shared instance, created on first access under a lock.
         */
        val instance: LoginManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginManager() }

        fun init(userDataSource: UserDataSource) {
            this.userDataSource = userDataSource
        }
    }

    /**
     * Null until attachActivity or login runs, and until then onActivityResult, signOut and
     * disconnect do nothing.
     */
    private var authService: BaseLoginProvider? = null
    /**
     * A set, so adding the same listener twice keeps one entry; the notification order is not
     * fixed.
     */
    private val listeners = HashSet<LoginListener>()

    fun loadUsers(): Observable<List<UserEntity>> {
        return userDataSource.loadAllUsers()
    }

    private fun saveAuthType(type: AuthType) {
        Prefs.putString("authType", type.name)
    }

    /**
     * A missing or unknown stored value maps to GOOGLE, as on a first run before any login.
     */
    private fun loadAuthType(): AuthType {
        return when (Prefs.getString("authType")) {
            AuthType.GOOGLE.name -> {
                AuthType.GOOGLE
            }
            AuthType.FACEBOOK.name -> {
                AuthType.FACEBOOK
            }
            else -> {
                AuthType.GOOGLE
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        authService?.onActivityResult(requestCode, resultCode, intent)
    }

    fun attachActivity(activity: FragmentActivity) {
        // Rebuilds the provider from the saved kind, so someone who last chose Facebook gets the
        // Facebook provider again.
        val loginType = when (this.loadAuthType()) {
            AuthType.FACEBOOK -> AuthLoginFactory.getFacebookLogin()
            AuthType.GOOGLE -> {
                // The Google provider needs the web client id from resources.
                val id = activity.getString(R.string.default_web_client_id)
                AuthLoginFactory.getGoogleLogin(id)
            }
        }
        authService = loginType
        authService?.attachActivity(activity)
    }

    fun login(authType: AuthType, activity: FragmentActivity, callback: LoginProvider.LoginCallback) {
        val loginType = when (authType) {
            AuthType.GOOGLE -> {
                val id = activity.getString(R.string.default_web_client_id)
                AuthLoginFactory.getGoogleLogin(id)
            }
            AuthType.FACEBOOK -> {
                AuthLoginFactory.getFacebookLogin()
            }
        }
        authService = loginType
        // Saved before the sign-in starts, so the kind is kept even if that sign-in later fails or
        // is cancelled.
        saveAuthType(authType)
        // The provider is bound to the activity before login is called on it.
        authService?.attachActivity(activity)
        authService?.login(callback)
    }

    fun addLoginListener(listener: LoginListener) {
        listeners.add(listener)
    }

    fun notifyLoginState(isLogin: Boolean) {
        for (listener in listeners) {
            listener.onLoginStateChanged(isLogin)
        }
    }

    fun saveLoginState(isLogin: Boolean) {
        Prefs.putBoolean("isLogin", isLogin)
    }

    /**
     * If a Firebase user exists but saveLoginState(true) was never called, the result is false.
     */
    fun isLoggedIn(): Boolean {
        val firebaseAuth = FirebaseAuth.getInstance()
        val isAuth = firebaseAuth.currentUser != null
        if (!isAuth) {
            return false
        }
        return Prefs.getBoolean("isLogin", false)
    }

    fun signOut() {
        authService?.signOut()
    }

    fun disconnect() {
        authService?.release()
    }
}
