/*
 * Dagger module that builds the four repositories, each wrapping a data source whose provider sits
 * in RepositoryModule. No provider here carries a scope annotation, so Dagger builds a new
 * repository for each injection.
 */
package minovex.beatles.moneymanage.di.module

import dagger.Module
import dagger.Provides
import minovex.beatles.moneymanage.data.repository.ReminderDataSource
import minovex.beatles.moneymanage.data.repository.ReminderRepository
import minovex.beatles.moneymanage.data.repository.CategoryRepository
import minovex.beatles.moneymanage.data.repository.CategoryDataSource
import minovex.beatles.moneymanage.data.repository.RecordRepository
import minovex.beatles.moneymanage.data.repository.UserRepository
import minovex.beatles.moneymanage.data.repository.UserDataSource
import minovex.beatles.moneymanage.data.impl.RecordRoomStore

@Module
class LocalSourceModule {

    /**
     * Each repository wraps the binding for its parameter type. CategoryDataSource comes from
     * RepositoryModule, where it is a CategoryRoomDataSource.
     */
    @Provides
    fun provideCategoryRepository(local: CategoryDataSource): CategoryRepository {
        return CategoryRepository(local)
    }

    /**
     * Unlike the other providers, this one takes the concrete RecordRoomStore instead of an
     * interface; RepositoryModule builds that store with the record sync engine.
     */
    @Provides
    fun provideTransactionSource(local:RecordRoomStore): RecordRepository{
        return RecordRepository(local)
    }

    @Provides
    fun provideReminderRepository(local: ReminderDataSource): ReminderRepository {
        return ReminderRepository(local)
    }

    @Provides
    fun provideUserRepository(local: UserDataSource): UserRepository{
        return UserRepository(local)
    }
}
