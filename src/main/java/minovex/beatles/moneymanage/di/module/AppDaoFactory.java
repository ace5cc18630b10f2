/*
 * Supplies a CategoryDataSource by calling RepositoryModule.provideCategoryDataSource with an
 * AppDatabase and a CategorySyncObject engine taken from its providers. Each get() repeats the
 * call with fresh get() results from both providers. In DaggerAppComponent, both providers and
 * this factory are wrapped in DoubleCheck, so the module call happens once per component.
 */
package minovex.beatles.moneymanage.di.module;

import com.dalriren.sync.core.SyncEngine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.repository.CategoryDataSource;
import minovex.beatles.moneymanage.data.room.AppDatabase;
import minovex.beatles.moneymanage.sync.CategorySyncObject;

/**
 * Builds the CategoryDataSource from the database and the CategorySyncObject sync engine. get() returns
 * Object because this class implements the raw Factory type.
 */
public final class AppDaoFactory implements Factory {
  private final RepositoryModule daoModule;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<SyncEngine<CategorySyncObject>> storeProvider;

  public AppDaoFactory(
      RepositoryModule daoModule,
      Provider<AppDatabase> databaseProvider,
      Provider<SyncEngine<CategorySyncObject>> storeProvider) {
    // These null checks work only with assertions enabled. Otherwise provideAppDao throws
    // NullPointerException when it calls get() on a null provider.
    assert daoModule != null;
    this.daoModule = daoModule;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static Factory<CategoryDataSource> create(
      RepositoryModule daoModule,
      Provider<AppDatabase> databaseProvider,
      Provider<SyncEngine<CategorySyncObject>> storeProvider) {
    return new AppDaoFactory(daoModule, databaseProvider, storeProvider);
  }

  @Override
  public Object get() {
    return provideAppDao();
  }

  /**
   * A null from the module throws NullPointerException carrying the message below.
   */
  public CategoryDataSource provideAppDao() {
    return Preconditions.checkNotNull(
        daoModule.provideCategoryDataSource(databaseProvider.get(), storeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
