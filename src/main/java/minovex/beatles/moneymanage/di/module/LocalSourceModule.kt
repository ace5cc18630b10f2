package minovex.beatles.moneymanage.di.module

import dagger.Module
import dagger.Provides
import minovex.beatles.moneymanage.data.repository.CategoryDao
import minovex.beatles.moneymanage.data.repository.CategoryLocalWrapper
import minovex.beatles.moneymanage.data.repository.CategoryRepository
import minovex.beatles.moneymanage.data.repository.RecordDao
import minovex.beatles.moneymanage.data.repository.RecordRepository
import minovex.beatles.moneymanage.data.repository.TagRepository
import minovex.beatles.moneymanage.data.repository.UserDao
import minovex.beatles.moneymanage.data.impl.RecordRoomStore

@Module
class LocalSourceModule {

    /**
     * Each repository wraps the binding for its parameter type. RecordDao comes from
     * RepositoryModule, where it is a CategoryRoomDataSource.
     */
    @Provides
    fun provideUserDataSource(local: RecordDao): CategoryRepository {
        return CategoryRepository(local)
    }

    @Provides
    fun provideTransactionSource(local:RecordRoomStore): RecordRepository{
        return RecordRepository(local)
    }

    @Provides
    fun provideCategorySource(local: CategoryDao): CategoryLocalWrapper {
        return CategoryLocalWrapper(local)
    }

    @Provides
    fun provideSummarySource(local: UserDao): TagRepository{
        return TagRepository(local)
    }
}
