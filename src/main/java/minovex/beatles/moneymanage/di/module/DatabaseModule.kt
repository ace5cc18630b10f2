/*
 * Dagger module that supplies the AppDatabase from AppDatabase.getDatabase, using the context
 * passed to its constructor.
 */
package minovex.beatles.moneymanage.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import minovex.beatles.moneymanage.data.room.AppDatabase

@Module
class DatabaseModule(private val context: Context) {

    @Provides
    fun provideDatabase(): AppDatabase {
        return AppDatabase.getDatabase(context)
    }
}
