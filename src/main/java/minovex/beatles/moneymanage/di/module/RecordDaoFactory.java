/*
 * Supplies a UserDataSource by passing an AppDatabase from its provider to
 * RepositoryModule.provideUserDataSource on every get(). DaggerAppComponent caches it with
 * DoubleCheck and hands it to StatisticsRepositoryFactory, which wraps it into a UserRepository.
 */
package minovex.beatles.moneymanage.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.repository.UserDataSource;
import minovex.beatles.moneymanage.data.room.AppDatabase;

/**
 * Builds the UserDataSource from the database alone. get() returns Object through the raw Factory type.
 */
public final class RecordDaoFactory implements Factory {
  private final RepositoryModule repositoryModule;

  private final Provider<AppDatabase> databaseProvider;

  public RecordDaoFactory(RepositoryModule repositoryModule, Provider<AppDatabase> databaseProvider) {
    assert repositoryModule != null;
    this.repositoryModule = repositoryModule;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  public static Factory<UserDataSource> create(
      RepositoryModule repositoryModule, Provider<AppDatabase> databaseProvider) {
    return new RecordDaoFactory(repositoryModule, databaseProvider);
  }

  @Override
  public Object get() {
    return provideRecordDao();
  }

  /**
   * No caching happens here, so a second direct call asks the module for another data source. A
   * null result throws NullPointerException with the message below.
   */
  public UserDataSource provideRecordDao() {
    return Preconditions.checkNotNull(
        repositoryModule.provideUserDataSource(databaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
