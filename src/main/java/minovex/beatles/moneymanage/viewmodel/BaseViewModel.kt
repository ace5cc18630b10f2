/*
 * Shared base for the screen view models. When constructed it injects the repositories, serial
 * executor and sync engine from the App's component. It also owns the disposable sink that
 * subclasses pass to their observers and clears that sink when the view model is cleared.
 */
package minovex.beatles.moneymanage.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import com.dalriren.sync.core.SyncEngine
import javax.inject.Inject
import minovex.beatles.disposable.CompositeDisposableSink
import minovex.beatles.moneymanage.App
import minovex.beatles.moneymanage.data.repository.ReminderRepository
import minovex.beatles.moneymanage.data.repository.CategoryRepository
import minovex.beatles.moneymanage.data.repository.RecordRepository
import minovex.beatles.moneymanage.data.repository.UserRepository
import minovex.beatles.moneymanage.sync.RecordSyncObject
import minovex.beatles.moneymanage.utils.executor.SerialExecutor

open class BaseViewModel(context: Application) : AndroidViewModel(context) {

    @Inject
    lateinit var recordRepository: RecordRepository
    @Inject
    lateinit var categoryRepository: CategoryRepository
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var reminderRepository: ReminderRepository
    @Inject
    lateinit var executor: SerialExecutor
    @Inject
    lateinit var client: SyncEngine<RecordSyncObject>

    /**
     * Subclasses hand this sink to each SubscriptionObserver they create.
     */
    val disposables = CompositeDisposableSink()

    /**
     * Injection runs in the base init, before subclass initializers, so the lateinit members are
     * set before subclass code uses them; the Application must be App or the cast throws.
     */
    init {
        (context as App).applicationComponent
                .activityInjector()
                .inject(this)
    }

    // Subclasses reach the injected members through these calls as well. The JVM names differ
    // from the property getters.
    @JvmName("recordRepositoryOf")
    fun getRecordRepository(): RecordRepository = recordRepository

    @JvmName("reminderRepositoryOf")
    fun getReminderRepository(): ReminderRepository = reminderRepository

    @JvmName("disposablesOf")
    fun getDisposables(): CompositeDisposableSink = disposables

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
