/*
 * Runs the Facebook SDK login and turns its access token into a Firebase credential for the base
 * class. Each login call creates a new CallbackManager, starts the permission request from the
 * attached activity and registers the result callback. The host must forward onActivityResult so
 * that this manager can deliver the outcome. Cancel, SDK error and a null result map to codes 301,
 * 302 and 303.
 */
package minovex.beatles.login

import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.auth.FacebookAuthProvider
import kotlin.LazyThreadSafetyMode

/**
 * One shared instance through instance. attachActivity must run before login; release() drops the
 * activity again.
 */
class FacebookAuthLogin private constructor() : BaseLoginProvider() {

    private var callbackManager: CallbackManager? = null

    private var loginManager: LoginManager? = null

    var activity: FragmentActivity? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun attachActivity(activity: FragmentActivity) {
        this.activity = activity
    }

    override fun login(loginCallback: LoginProvider.LoginCallback) {
        super.login(loginCallback)

        // Each login replaces the manager, so release unregisters only the one from the latest
        // login.
        callbackManager = CallbackManager.Factory.create()
        loginManager = LoginManager.getInstance()

        val readPermissions = listOf("email", "public_profile")

        // The request starts before the callback is registered, because its result only comes back
        // later through onActivityResult.
        loginManager?.logInWithReadPermissions(activity, readPermissions)
        loginManager?.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onCancel() =
                    loginCallback.onError(301, "Facebook login cancel", null)

            override fun onError(error: FacebookException) =
                    loginCallback.onError(302, "Facebook login error", error)

            // A success still has to pass the Firebase step, which reports its own 401 or 402.
            override fun onSuccess(loginResult: LoginResult?) {
                if (loginResult != null) {
                    val credential = FacebookAuthProvider.getCredential(loginResult.accessToken.token)
                    signInWithCredential(credential)
                } else {
                    loginCallback.onError(303, "Facebook loginResult is null ", null)
                }
            }
        })
    }

    override fun signOut() {
        super.signOut()
        // The Firebase session ends first, then the Facebook SDK drops its cached login.
        LoginManager.getInstance().logOut()
    }

    override fun release() {
        loginManager?.unregisterCallback(callbackManager)
        // The shared instance must not keep a destroyed activity.
        activity = null
    }


    companion object {
        /**
         * The SYNCHRONIZED lazy builds exactly one instance, even when the first accesses are
         * concurrent.
         */
        private val instanceLazy =
                lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                    FacebookAuthLogin()
                }

        val instance: FacebookAuthLogin by instanceLazy
    }
}
