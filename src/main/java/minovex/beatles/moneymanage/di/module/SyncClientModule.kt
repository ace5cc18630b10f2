/*
 * Dagger module that builds one sync engine for records and one for categories. Each engine
 * combines a remote client, which pairs a parser with a URL set and uses the HTTP client from
 * Api.instance, with an Android adapter around a store for that entity's DAO. The category adapter
 * and engine are also given the name "category".
 */
package minovex.beatles.moneymanage.di.module

import android.content.Context
import com.dalriren.sync.core.SyncEngine
import com.dalriren.syncandroid.AndroidSyncAdapter
import com.dalriren.syncandroid.remote.RemoteSyncClient
import dagger.Module
import dagger.Provides
import minovex.beatles.moneymanage.data.room.AppDatabase
import minovex.beatles.moneymanage.net.api.Api
import minovex.beatles.moneymanage.sync.CategorySyncObject
import minovex.beatles.moneymanage.sync.CategorySyncParser
import minovex.beatles.moneymanage.sync.CategorySyncStore
import minovex.beatles.moneymanage.sync.CategorySyncUrls
import minovex.beatles.moneymanage.sync.RecordSyncObject
import minovex.beatles.moneymanage.sync.RecordSyncParser
import minovex.beatles.moneymanage.sync.RecordSyncStore
import minovex.beatles.moneymanage.sync.RecordSyncUrls

@Module
class SyncClientModule(private val context: Context) {
    @Provides
    fun provideTransactionClient(db: AppDatabase): SyncEngine<RecordSyncObject> {
        val remoteClient = RemoteSyncClient(RecordSyncParser(), RecordSyncUrls())
        remoteClient.setHttpClient(Api.instance.client)
        val adapter = AndroidSyncAdapter<RecordSyncObject>(context, RecordSyncStore(db.recordDao))
        return SyncEngine(remoteClient, adapter)
    }

    @Provides
    fun provideCategoryClient(db: AppDatabase): SyncEngine<CategorySyncObject> {
        val remoteClient = RemoteSyncClient(CategorySyncParser(), CategorySyncUrls())
        remoteClient.setHttpClient(Api.instance.client)
        // The extra "category" argument goes to both the adapter and the engine, while the record
        // engine and its adapter are built without it.
        val adapter = AndroidSyncAdapter<CategorySyncObject>(context, CategorySyncStore(db.categoryDao),"category")
        return SyncEngine(remoteClient, adapter, "category")
    }
}
