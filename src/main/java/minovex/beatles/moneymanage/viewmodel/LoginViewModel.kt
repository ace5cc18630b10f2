/*
 * Signs in through LoginManager with Google or Facebook and then registers the result with the app
 * server. The view model passes itself as the callback. onError reports provider failures through
 * errorCode. onSuccess sends the returned string to the login service, saves the returned user
 * locally and, on success, saves the login state and emits signInResult. The host activity must
 * forward onActivityResult so that LoginManager can finish provider flows.
 */
package minovex.beatles.moneymanage.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import minovex.beatles.disposable.SubscriptionObserver
import minovex.beatles.login.LoginProvider
import minovex.beatles.moneymanage.data.room.entity.UserEntity
import minovex.beatles.moneymanage.login.LoginManager
import minovex.beatles.moneymanage.net.api.Api
import minovex.beatles.moneymanage.net.params.LoginParam
import minovex.beatles.moneymanage.utils.AnalyticsTracker

class LoginViewModel(context: Application) : BaseViewModel(context), LoginProvider.LoginCallback {
    /**
     * Carries no payload; setting it to null tells observers that sign-in finished.
     */
    val signInResult = MutableLiveData<Void>()
    val errorCode = MutableLiveData<Int>()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LoginManager.instance.onActivityResult(requestCode, resultCode, data)
    }

    fun signInWithGoogle(activity: FragmentActivity) {
        LoginManager.instance.login(LoginManager.AuthType.GOOGLE, activity, this)
    }

    override fun onError(code: Int, errorMsg: String, ex: Exception?) {
        ex?.run {
            printStackTrace()
        }
        AnalyticsTracker.instance.trackUi("sign_in_status",
                "failed: $code")
        // Uses setValue, which LiveData requires to run on the main thread.
        errorCode.value = code
    }

    override fun onSuccess(data: String) {
        // The request and flatMap run on the io scheduler, so flatMap uses postValue, while the
        // observer runs on the main thread and sets value directly.
        Api.instance.getUserService().login(LoginParam("firebase", data))
                .subscribeOn(Schedulers.io())
                .flatMap {
                    when (it.header.code) {
                        // Code 0 means success: the server user is converted to a UserEntity and
                        // saved, and the Long result of the save is passed to onNext.
                        0 -> {
                            val dbEntity = it.body.user
                            userRepository.saveUser(with(dbEntity) { UserEntity(id, userName, avatar, gender, birthday) })
                        }
                        else -> {
                            AnalyticsTracker.instance.trackUi("sign_in_status",
                                    "failed: ${5000 + it.header.code}")
                            errorCode.postValue(5000 + it.header.code)
                            // Throwing ends the stream, so onError below also runs, sets errorCode
                            // to 6000 and saves a logged-out state after the 5000-based code has
                            // been posted.
                            throw Exception("Login to Server error: " + it.header)
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<Long>(disposables) {
                    override fun onNext(t: Long) {
                        super.onNext(t)
                        com.util.log.Logger.d("Kp", "save to local success")
                        AnalyticsTracker.instance.trackUi("sign_in_status", "success")
                        // The login state is saved before signInResult fires and before other
                        // listeners are notified.
                        LoginManager.instance.saveLoginState(true)
                        signInResult.value = null
                        LoginManager.instance.notifyLoginState(true)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        errorCode.value = 6000
                        AnalyticsTracker.instance.trackUi("sign_in_status", "failed: 6000")
                        LoginManager.instance.saveLoginState(false)
                        e.run {
                            printStackTrace()
                            // Keeps the original throwable as the cause and prefixes its message
                            // for the crash report.
                            CrashReport.postCatchedException(Exception("--onError:" + message, this))
                        }
                    }
                })
    }

    fun signInWithFacebook(activity: FragmentActivity) {
        LoginManager.instance.login(LoginManager.AuthType.FACEBOOK, activity, this)
    }

    fun signOut() {
        LoginManager.instance.disconnect()
    }
}
