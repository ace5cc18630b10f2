/*
 * Drives the profile screen. On creation it posts the locally stored user first, then the profile
 * fetched from the server, and that fetch also sets userId. updateProfile needs that userId: it
 * sends the change to the server, writes the local user only after a success status, and reports
 * the outcome through toastLiveData. logout clears local users and login state, and sends a server
 * logout alongside.
 */
package minovex.beatles.moneymanage.viewmodel

import android.app.Application
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import minovex.beatles.disposable.SubscriptionObserver
import minovex.beatles.moneymanage.data.room.entity.UserEntity
import minovex.beatles.moneymanage.login.LoginManager
import minovex.beatles.moneymanage.net.api.Api
import minovex.beatles.moneymanage.net.model.ApiResponse
import minovex.beatles.moneymanage.net.model.UserInfo
import minovex.beatles.moneymanage.net.params.UserProfile
import money.expense.budget.wallet.manager.track.finance.tracker.R

class ProfileViewModel(context: Application) : BaseViewModel(context) {

    val userProfileLiveData = android.arch.lifecycle.MutableLiveData<UserProfile>()
    /**
     * Carries no value; posting null only signals that local logout has finished.
     */
    val logoutLiveData = android.arch.lifecycle.MutableLiveData<Void>()
    val toastLiveData = android.arch.lifecycle.MutableLiveData<String>()
    /**
     * Stays empty until getProfile returns status 0, and updateProfile refuses to run while it is
     * empty.
     */
    var userId = ""
    var context = context

    fun updateProfile(userProfile: UserProfile) {
        // Without a server user id the local entity cannot be built, so the update fails at once
        // with a toast.
        if (userId.isEmpty()) {
            toastLiveData.postValue(context.getString(R.string.update_profile_failed))
        } else {
            // The entity is built up front from the submitted values, so the local row matches
            // what was sent.
            val userEntity = UserEntity(userId,
                    userProfile.name, userProfile.avatar, userProfile.gender, userProfile.birthday)
            Api.instance.getUserService().updateProfile(userProfile).subscribeOn(Schedulers.io())
                    .flatMap { t ->
                        when {
                            // Status 0 continues into the local database update. Any other code
                            // becomes an error carrying the server message, so the local row is
                            // left unchanged.
                            t.status.code == 0 -> {
                                userRepository.update(userEntity)
                            }
                            else -> {
                                com.util.log.Logger.log("Kp", t.status.message)
                                throw Exception(t.status.message)
                            }
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : SubscriptionObserver<Int>(disposables) {
                        override fun onNext(t: Int) {
                            super.onNext(t)
                            toastLiveData.postValue(context.getString(R.string.update_profile_success))

                        }

                        // Server rejections, network failures and database failures all land here;
                        // each is reported through CrashReport and shown as a failure toast.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            com.tencent.bugly.crashreport.CrashReport.postCatchedException(e)
                            toastLiveData.postValue(context.getString(R.string.update_profile_failed))

                        }

                    })
        }
    }

    init {
        // The first locally stored user is shown at once, and the server reply below may overwrite
        // it.
        userRepository.getUsers().observeOn(AndroidSchedulers.mainThread()).subscribe(object : SubscriptionObserver<List<UserEntity>>(disposables) {
            override fun onNext(t: List<UserEntity>) {
                super.onNext(t)
                if (t.isNotEmpty()) {
                    userProfileLiveData.postValue(UserProfile(t[0].avatar, t[0].name, t[0].gender, t[0].birthday))

                }
            }
        })

        Api.instance.getUserService().getProfile().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : SubscriptionObserver<ApiResponse<UserInfo>>(disposables) {
            override fun onNext(t: ApiResponse<UserInfo>) {
                super.onNext(t)
                // Only status 0 sets userId and the profile; any other code is just logged.
                when (t.status.code) {
                    0 -> {
                        userId = t.data.id
                        userProfileLiveData.postValue(UserProfile(t.data.avatar, t.data.name, t.data.gender, t.data.birthday))
                    }
                    else -> {
                        com.util.log.Logger.log("Kp", t.status.message)
                    }
                }
            }
        })
    }

    fun logout() {
        // Local cleanup and the server logout request run independently of each other.
        LoginManager.instance.signOut()
        userRepository.deleteAll().observeOn(AndroidSchedulers.mainThread()).subscribe(object : SubscriptionObserver<Int>(disposables) {
            override fun onNext(t: Int) {
                super.onNext(t)
                // Login state is cleared and announced only after the local users have been
                // deleted.
                logoutLiveData.postValue(null)
                LoginManager.instance.saveLoginState(false)
                LoginManager.instance.notifyLoginState(false)
            }
        })
        Api.instance.getUserService().logout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriptionObserver<ApiResponse<Void>>(disposables) {
                })
    }
}
