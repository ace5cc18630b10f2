/*
 * Sets up the whole app when the process starts. onCreate first stores the singleton and builds
 * the Dagger component. It then injects the @Inject fields, and only after that uses them to queue
 * default-category loading, set up reminder alarms and log in. Analytics, crash reporting, the
 * watchdog service and the activity lifecycle callbacks are started along the way. The callbacks
 * keep currentActivity pointing at the last resumed activity and dismiss the shared AppDialogs
 * dialog when any activity is destroyed.
 */
package minovex.beatles.moneymanage

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.support.multidex.MultiDex
import com.dalriren.sync.core.SyncEngine
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.minovex.common.analyze.Analyze
import com.minovex.library.base.AFKey
import com.minovex.library.base.LibraryContext
import com.minovex.library.base.Prefs
import com.tencent.bugly.crashreport.CrashReport
import com.util.log.Logger
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import minovex.beatles.disposable.DisposableListener
import minovex.beatles.disposable.SubscriptionObserver
import minovex.beatles.moneymanage.data.repository.ReminderRepository
import minovex.beatles.moneymanage.data.repository.CategoryRepository
import minovex.beatles.moneymanage.data.repository.UserDataSource
import minovex.beatles.moneymanage.data.room.AppDatabase
import minovex.beatles.moneymanage.data.room.entity.CategoryEntity
import minovex.beatles.moneymanage.data.room.entity.Reminder
import minovex.beatles.moneymanage.di.component.AppComponent
import minovex.beatles.moneymanage.di.component.DaggerAppComponent
import minovex.beatles.moneymanage.di.module.DatabaseModule
import minovex.beatles.moneymanage.di.module.LocalSourceModule
import minovex.beatles.moneymanage.di.module.RepositoryModule
import minovex.beatles.moneymanage.di.module.SyncClientModule
import minovex.beatles.moneymanage.di.module.UtilsModule
import minovex.beatles.moneymanage.login.LoginManager
import minovex.beatles.moneymanage.service.WatchDogService
import minovex.beatles.moneymanage.sync.CategorySyncObject
import minovex.beatles.moneymanage.sync.RecordSyncObject
import minovex.beatles.moneymanage.utils.AlarmScheduler
import minovex.beatles.moneymanage.utils.AnalyticsTracker
import minovex.beatles.moneymanage.utils.AppDialogs
import minovex.beatles.moneymanage.utils.CommonUtils
import minovex.beatles.moneymanage.utils.DateHelper
import minovex.beatles.moneymanage.utils.executor.SerialExecutor
import money.expense.budget.wallet.manager.track.finance.tracker.R
import java.util.Date

class App : Application() {

    @Inject lateinit var recordEngine: SyncEngine<RecordSyncObject>

    @Inject lateinit var categoryEngine: SyncEngine<CategorySyncObject>

    @Inject lateinit var db: AppDatabase

    @Inject lateinit var diskIo: SerialExecutor

    @Inject lateinit var categoryRepo: CategoryRepository

    @Inject lateinit var userRepo: UserDataSource

    @Inject lateinit var reminderRepo: ReminderRepository

    /**
     * Set on each resume and never cleared by these callbacks, so it keeps pointing at the last
     * resumed activity after that activity pauses or stops.
     */
    var currentActivity: Activity? = null

    lateinit
    /**
     * Assigned once in onCreate. The private setter keeps other code from replacing it.
     */
    var applicationComponent: AppComponent
        private set

    companion object {
        /**
         * Assigned at the top of onCreate. Code such as CategoryManager.getCategoryIcon reads it,
         * so it is only usable after onCreate has started.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmStatic lateinit var instance: App
    }

    /**
     * Each call makes a new observer with no listener, so the two subscriptions in onCreate each
     * track and dispose their own Disposable.
     */
    private fun categoryObserver(): Observer<List<CategoryEntity>> =
        CategoryListObserver(null)

    // Disposes its subscription after the first emitted list
    private class CategoryListObserver(listener: DisposableListener?) : SubscriptionObserver<List<CategoryEntity>>(listener) {
        private var disposable: Disposable? = null

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            // Kept so that onNext can cancel the subscription once the base class has handled the
            // list.
            disposable = d
        }

        override fun onNext(t: List<CategoryEntity>) {
            super.onNext(t)
            disposable?.dispose()
        }
    }

    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                // Records the screen under the activity's simple class name. The !! throws if the
                // activity is null.
                AnalyticsTracker.trackScreen(activity?.javaClass!!.simpleName)
            }

            override fun onActivityStarted(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
                instance.currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityStopped(activity: Activity?) {
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
                // Runs for every destroyed activity. It closes the shared dialog if it is still on
                // screen.
                AppDialogs.getInstance().dialog?.apply {
                    if (isShowing) {
                        dismiss()
                    }
                }
            }
        })
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes from secondary dex files can load during startup.
        MultiDex.install(this)
    }

    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()
        Logger.setEnabled(false)

        instance = this
        LibraryContext.init(this)
        FirebaseApp.initializeApp(this)

        // Each module is created here. DatabaseModule and SyncClientModule are given the
        // Application as their context.
        applicationComponent = DaggerAppComponent.builder()
            .databaseModule(DatabaseModule(this))
            .utilsModule(UtilsModule())
            .repositoryModule(RepositoryModule())
            .localSourceModule(LocalSourceModule())
            .syncClientModule(SyncClientModule(this))
            .build()

        // Has to come before the next line, which reads the injected db and diskIo.
        applicationComponent.inject(this)

        // Returns at once. Parsing and inserting run as a task on diskIo.
        CategoryManager.loadCategoriesAsync(this, db.categoryDao, diskIo)

        val builder = Analyze.Builder()
        builder.setGAId4UI("UA-000000000-1")
        builder.setGaId4Service("UA-000000000-2")
        builder.setFacebookId(getString(R.string.facebook_app_id))
        builder.enableFirebase()
        builder.enableAppsFlyer(AFKey.getKey(this))
        builder.build(this)

        CrashReport.initCrashReport(this, StringConstants.textTwo, false)

        registerLifecycleCallbacks()

        AlarmScheduler.setReminderRepo(reminderRepo)
        AlarmScheduler.rescheduleAll(this)

        // First launch only. getAlarmTimes returns "H:M", for example "21:05" gives h=21 and m=5.
        // The alarm is scheduled, and a Reminder with hour "21" and the minute passed through
        // padTwoDigits is inserted. The flag is written without waiting for the insert, so a
        // failed insert is not retried on a later launch.
        val hasInitReminder = Prefs.getBoolean("reminder_has_init", false)
        if (!hasInitReminder) {
            val times = AlarmScheduler.getAlarmTimes(this)
            val h = times.split(":")[0].toInt()
            val m = times.split(":")[1].toInt()

            AlarmScheduler.scheduleDaily(this, h, m)
            val reminder = Reminder(0, "$h", CommonUtils.padTwoDigits(m), true)
            reminderRepo.insertReminder(reminder)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
            Prefs.putBoolean("reminder_has_init", true)
        }

        WatchDogService.start(this)

        logAlarmState()

        // Written only when the key is missing, so the first value recorded is kept across later
        // launches.
        if (!Prefs.contains("install_version")) {
            Prefs.putInt("install_version", 9)
        }

        LoginManager.init(userRepo)

        // Types 1 and 2 are the types CategoryManager gives to expense and income entries. Each
        // observer takes the first list emitted and then disposes.
        categoryRepo.loadCategoriesByType(1).subscribe(categoryObserver())
        categoryRepo.loadCategoriesByType(2).subscribe(categoryObserver())

        Logger.d("iid", FirebaseInstanceId.getInstance().token);
    }

    /**
     * Logs the alarm switch at most once per calendar day. On first run the stored date is 0, the
     * epoch, which is never the same day as now, so it logs. The switch counts as on when unset.
     */
    fun logAlarmState() {
        val lastCheckDate = Prefs.getLong("daily_check_date", 0)
        val currentTime = System.currentTimeMillis()
        if (!(DateHelper.isSameDay(Date(lastCheckDate), Date(currentTime)))) {
            Prefs.putLong("daily_check_date", currentTime)
            val isAlarmEnabled = Prefs.getBoolean(this.getString(R.string.key_alarm_switch), true)
            AnalyticsTracker.trackService("daily_check", "alarm_enable", isAlarmEnabled.toString())
        }
    }
}
