/*
 * Produces a RecordRoomStore by passing an AppDatabase and a RecordSyncObject sync engine to
 * RepositoryModule.provideTransactionRepository. Nothing is cached here: every get() fetches both
 * inputs and calls the module again. Sharing comes only from DaggerAppComponent wrapping this
 * factory in DoubleCheck.
 */
package minovex.beatles.moneymanage.di.module;

import com.dalriren.sync.core.SyncEngine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.impl.RecordRoomStore;
import minovex.beatles.moneymanage.data.room.AppDatabase;
import minovex.beatles.moneymanage.sync.RecordSyncObject;

public final class AlbumDaoFactory implements Factory {
  private final RepositoryModule daoModule;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<SyncEngine<RecordSyncObject>> storeProvider;

  public AlbumDaoFactory(
      RepositoryModule daoModule,
      Provider<AppDatabase> databaseProvider,
      Provider<SyncEngine<RecordSyncObject>> storeProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null input is stored and
    // later fails in provideAlbumDao.
    assert daoModule != null;
    this.daoModule = daoModule;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static Factory<RecordRoomStore> create(
      RepositoryModule daoModule,
      Provider<AppDatabase> databaseProvider,
      Provider<SyncEngine<RecordSyncObject>> storeProvider) {
    return new AlbumDaoFactory(daoModule, databaseProvider, storeProvider);
  }

  @Override
  public Object get() {
    return provideAlbumDao();
  }

  /**
   * Java evaluates the arguments left to right, so the database is fetched before the engine. A
   * null result throws NullPointerException with the message below.
   */
  public RecordRoomStore provideAlbumDao() {
    return Preconditions.checkNotNull(
        daoModule.provideTransactionRepository(databaseProvider.get(), storeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
