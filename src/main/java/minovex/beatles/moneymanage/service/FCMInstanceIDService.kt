/*
 * Reacts to Firebase instance ID token refreshes by reading the current token, logging it and
 * posting it to the app's FCM endpoint through Api. The upload runs on the io scheduler and its
 * result is observed on the main thread. Any failure is printed and reported through Bugly's
 * CrashReport, with no retry.
 */
package minovex.beatles.moneymanage.service

import com.util.log.Logger
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import minovex.beatles.moneymanage.net.api.Api

class FCMInstanceIDService: FirebaseInstanceIdService() {
    companion object {
        private const val TAG = "FCM"
    }

    private fun sendTokenToServer(token: String?) {
        //send server
        token?.let {
            // A null token skips the upload entirely, and a response whose status code is not 0 is
            // thrown as an exception so that it counts as a failure.
            Api.instance.getFcmService().sendToken(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.status.code != 0) {
                        throw Exception("fcm server send token error, error code is: ${response.status.code}")
                    }
                }, { error ->
                    error.printStackTrace()
                    CrashReport.postCatchedException(error)
                })
        }
    }

    override fun onTokenRefresh() {
        super.onTokenRefresh()

        // Get updated InstanceID token.
        val refreshedToken = FirebaseInstanceId.getInstance().token
        refreshedToken?.let {
            Logger.d(TAG, it)
        }
        Logger.d(TAG, "onTokenRefresh:${refreshedToken}")
        //send to server
        sendTokenToServer(refreshedToken)
    }
}
