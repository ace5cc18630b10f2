/*
 * Dagger module that binds the data-source interfaces to Room-backed implementations, each built
 * from an injected AppDatabase. The record and category stores also receive the sync engine that
 * SyncClientModule builds for their entity.
 */
package minovex.beatles.moneymanage.di.module

import com.dalriren.sync.core.SyncEngine
import dagger.Module
import dagger.Provides
import minovex.beatles.moneymanage.data.impl.CategoryRoomDataSource
import minovex.beatles.moneymanage.data.impl.ReminderRepositoryImpl
import minovex.beatles.moneymanage.data.impl.RecordRoomStore
import minovex.beatles.moneymanage.data.impl.UserRepositoryImpl
import minovex.beatles.moneymanage.data.repository.ReminderDataSource
import minovex.beatles.moneymanage.data.repository.CategoryDataSource
import minovex.beatles.moneymanage.data.repository.UserDataSource
import minovex.beatles.moneymanage.data.room.AppDatabase
import minovex.beatles.moneymanage.sync.CategorySyncObject
import minovex.beatles.moneymanage.sync.RecordSyncObject

@Module
class RepositoryModule {
    /**
     * Interface bindings let LocalSourceModule depend on UserDataSource and ReminderDataSource
     * without naming their implementations.
     */
    @Provides
    fun provideUserDataSource(db: AppDatabase): UserDataSource {
        return UserRepositoryImpl(db)
    }

    /**
     * Returns the concrete RecordRoomStore type, which LocalSourceModule asks for directly when it
     * builds RecordRepository.
     */
    @Provides
    fun provideTransactionRepository(db: AppDatabase, client: SyncEngine<RecordSyncObject>): RecordRoomStore {
        return RecordRoomStore(db, client)
    }

    @Provides
    fun provideReminderDataSource(db: AppDatabase): ReminderDataSource {
        return ReminderRepositoryImpl(db)
    }

    /**
     * The engine passed here comes from provideCategoryClient, which uses the category DAO and
     * adapter.
     */
    @Provides
    fun provideCategoryDataSource(db: AppDatabase, client: SyncEngine<CategorySyncObject>): CategoryDataSource {
        return CategoryRoomDataSource(db,client)
    }
}
