package minovex.beatles.moneymanage.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.repository.UserRepository;
import minovex.beatles.moneymanage.data.repository.UserDataSource;

/**
 * Wraps the UserDataSource from recordDaoProvider into a UserRepository. get() returns Object through the
 * raw Factory type.
 */
public final class StatisticsRepositoryFactory implements Factory {
  private final LocalSourceModule localSourceModule;

  private final Provider<UserDataSource> recordDaoProvider;

  public StatisticsRepositoryFactory(
      LocalSourceModule localSourceModule, Provider<UserDataSource> recordDaoProvider) {
    // Only enforced when assertions are enabled. Otherwise nulls fail at the first get().
    assert localSourceModule != null;
    this.localSourceModule = localSourceModule;
    assert recordDaoProvider != null;
    this.recordDaoProvider = recordDaoProvider;
  }

  public static Factory<UserRepository> create(
      LocalSourceModule localSourceModule, Provider<UserDataSource> recordDaoProvider) {
    return new StatisticsRepositoryFactory(localSourceModule, recordDaoProvider);
  }

  @Override
  public Object get() {
    return provideStatisticsRepository();
  }

  /**
   * recordDaoProvider.get() runs on every call. A null from provideUserRepository throws
   * NullPointerException with the message below.
   */
  public UserRepository provideStatisticsRepository() {
    return Preconditions.checkNotNull(
        localSourceModule.provideUserRepository(recordDaoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
