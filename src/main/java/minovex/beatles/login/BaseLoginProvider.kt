/*
 * Base for the login providers. A subclass obtains a provider credential and passes it to
 * signInWithCredential, which signs in to Firebase and reports to the callback that login stored.
 * Subclasses call super.login first so the callback exists before any result arrives; if it is
 * missing, outcomes are silently dropped. signOut here ends only the Firebase session.
 */
package minovex.beatles.login

import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth

abstract class BaseLoginProvider : LoginProvider {

    private val tag = "AuthLogin"
    var loginCallback: LoginProvider.LoginCallback? = null
        private set

    private val auth: FirebaseAuth = FirebaseAuth.getInstance()

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    open fun attachActivity(activity: FragmentActivity){}


    open fun login(loginCallback: LoginProvider.LoginCallback) {
        this.loginCallback = loginCallback
    }

    open fun signOut() {
        auth.signOut()
    }

    abstract fun release()


    fun signInWithCredential(credential: AuthCredential) {
        auth.signInWithCredential(credential)
                .addOnCompleteListener(OnCompleteListener<AuthResult> { task ->
                    if (task.isSuccessful) {
                        try {
                            loginCallback?.let {
                                // The token is read without forcing a refresh. result throws if
                                // the token task has not finished, and that error, a null user or
                                // token, or an exception from onSuccess itself all end in the 402
                                // branch.
                                val loginUid = auth.currentUser!!.getIdToken(false).result.token!!
                                it.onSuccess(loginUid)
                            }
                        } catch (e: Exception) {
                            loginCallback?.onError(
                                    402,
                                    "firebase getToken error",
                                    e
                            )
                        }
                    } else {
                        // The 401 error carries the exception of the failed Firebase task.
                        loginCallback?.onError(
                                401,
                                "Firebase Login Failed",
                                task.exception
                        )
                    }
                })
    }
}
