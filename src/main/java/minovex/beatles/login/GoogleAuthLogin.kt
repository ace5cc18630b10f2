/*
 * Runs Google sign-in through a GoogleApiClient and passes the returned ID token to the base class
 * for the Firebase step. attachActivity must come first: it stores the lateinit activity, so login
 * or signOut before it throws, and it builds the client once, tied to that activity. login checks
 * Play services, then launches the sign-in intent. The host forwards onActivityResult, which keeps
 * only this request code and maps the outcome to 201, 202 or the Firebase result. release
 * disconnects and drops the client, so the next attachActivity builds a new one.
 */
package minovex.beatles.login

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.auth.GoogleAuthProvider

class GoogleAuthLogin private constructor(private var webClientId: String) : BaseLoginProvider() {

    /**
     * The same code tags both the sign-in intent and the Play services error dialog, so
     * onActivityResult receives results from either.
     */
    private val requestCode = 2018

    private var googleApiClient: GoogleApiClient? = null
    lateinit var activity: FragmentActivity

    companion object {

        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: GoogleAuthLogin? = null


        /**
         * Double-checked creation on the volatile field. A later call with a different id still
         * returns the first instance with its original webClientId.
         */
        fun getOrCreate(default_web_client_id: String): GoogleAuthLogin {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = GoogleAuthLogin(default_web_client_id)
                    }
                }
            }
            return instance!!
        }
    }

    private fun isGooglePlayAvailable(activity: FragmentActivity): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(activity)
        // Any status other than SUCCESS returns false. The dialog is shown only when the user can
        // resolve the error.
        return if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(activity, status, requestCode).show()
            }
            false
        } else {
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != this.requestCode)
            return

        // Null when no sign-in intent came back, e.g. from the Play services error dialog.
        val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data) ?: return

        if (result.isSuccess) {
            if (result.signInAccount != null) {
                val googleAccount = result.signInAccount!!
                // The ID token requested through webClientId is passed, with no access token.
                val credential = GoogleAuthProvider.getCredential(googleAccount.idToken, null)
                signInWithCredential(credential)
            } else {
                loginCallback?.onError(
                        202,
                        "getGoogleSignInAccount return null",
                        null
                )
            }
        } else {
            // The Google status code goes into the exception message, because every failure here
            // uses the same code 201.
            loginCallback?.apply {
                val msg = "Google login failed: ${result.status.statusCode}"
                onError(201, "Google login failed", Exception(msg))
            }
        }
    }


    override fun attachActivity(activity: FragmentActivity) {
        this.activity = activity
        // An existing client is kept, so a later attachActivity changes activity but not the
        // activity the client is bound to.
        if (this.googleApiClient == null) {
            val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(this.webClientId)
                    .requestEmail()
                    .requestProfile()
                    .build()

            // Builder failures are only printed and leave googleApiClient null.
            try {
                this.googleApiClient = GoogleApiClient.Builder(activity)
                        .enableAutoManage(activity, GoogleConnectionFailedListener)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                        .build()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun login(loginCallback: LoginProvider.LoginCallback) {
        super.login(loginCallback)

        // When Play services is unavailable, no sign-in starts and nothing is reported to the
        // callback.
        if (isGooglePlayAvailable(activity)) {
            val gso = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
            activity.startActivityForResult(gso, requestCode)
        }
    }

    override fun signOut() {
        // Without Play services, neither Google nor Firebase is signed out.
        if (isGooglePlayAvailable(activity)) {
            try {
                Auth.GoogleSignInApi.signOut(googleApiClient)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The Firebase sign-out runs even if the Google call before it throws.
            super.signOut()
        }
    }

    override fun release() {
        if (googleApiClient != null) {
            try {
                // stopAutoManage is called only while the activity is not finishing; disconnect
                // runs either way.
                if (!activity.isFinishing) {
                    googleApiClient!!.stopAutoManage(activity)
                }
                googleApiClient!!.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The client is cleared even if teardown throws, so the next attachActivity builds a new
        // client.
        googleApiClient = null
    }


}
