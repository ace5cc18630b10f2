/*
 * Ties the record and category sync engines to the user's login state. The instance from
 * getInstance has its engines, database and executor injected on the first start call. That call
 * syncs at once when a user is logged in and registers a login listener whose work goes through
 * diskIo: on login it pulls and pushes pending changes, and on logout it wipes local records,
 * restores default categories and resets both engines.
 */
package minovex.beatles.moneymanage

import android.content.Context
import com.dalriren.sync.core.SyncEngine
import com.dalriren.sync.core.event.SyncEvent
import com.dalriren.sync.core.event.SyncListener
import javax.inject.Inject
import minovex.beatles.moneymanage.data.room.AppDatabase
import minovex.beatles.moneymanage.login.LoginManager
import minovex.beatles.moneymanage.sync.CategorySyncObject
import minovex.beatles.moneymanage.sync.RecordSyncObject
import minovex.beatles.moneymanage.utils.executor.SerialExecutor

class SyncManager private constructor() {
    /**
     * Category pull listener of the latest login, kept so a later login or the listener itself can
     * remove it.
     */
    var listener: SyncListener? = null
    private var initialized = false
    @Inject lateinit var client: SyncEngine<RecordSyncObject>
    @Inject lateinit var db: AppDatabase
    @Inject lateinit var diskIo: SerialExecutor
    @Inject lateinit var categoryClient: SyncEngine<CategorySyncObject>

    fun start(context: Context) {
        // Only the first call does anything, and injection happens here, so the lateinit fields
        // must not be read before start has run.
        if (!initialized) {
            initialized = true
            App.instance.applicationComponent.fragmentInjector().inject(this)
            if (LoginManager.instance.isLoggedIn()) {
                // VersionChecker stores the new value as it checks, so only the first start after
                // a change runs a full resync.
                if (VersionChecker.isVersionChanged(context)) {
                    client.resyncAll()
                    categoryClient.resyncAll()
                } else {
                    client.sync()
                    categoryClient.sync()
                }
            }
            LoginManager.instance.addLoginListener(object : LoginManager.LoginListener {
                override fun onLoginStateChanged(loggedIn: Boolean) {
                    diskIo.execute({
                        if (loggedIn) {
                            // Pending records are pushed only when the engine reports an earlier
                            // sync, and the pull runs either way.
                            if (client.isSynced()) {
                                client.pushPending()
                            }
                            client.pullNow()
                            // Push local categories once the first category pull has succeeded;
                            // a listener left from an earlier login whose pull failed goes first.
                            categoryClient.removeListener(listener)
                            listener = object : SyncListener {
                                override fun onEvent(event: SyncEvent?) {
                                    if (event != null && event.code == 200) {
                                        categoryClient.removeListener(listener)
                                        categoryClient.pushPending()
                                    }
                                }
                            }
                            categoryClient.addListener(listener)
                            categoryClient.pullNow()
                        }else{
                            // On logout, local records are deleted and categories reset to
                            // defaults before both engines drop their sync state.
                            db.recordDao.deleteAll()
                            CategoryManager.initializeDefaults(context, db.categoryDao, diskIo)
                            client.resetSync()
                            categoryClient.resetSync()
                        }
                    })
                }
            })
        }
    }


    companion object {
        private var instance: SyncManager? = null

        /**
         * Creates the instance on the first call and returns that same instance afterwards.
         */
        fun getInstance(): SyncManager {
            if (instance == null) instance = SyncManager()
            return instance!!
        }
    }
}
