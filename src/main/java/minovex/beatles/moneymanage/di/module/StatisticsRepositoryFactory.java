package minovex.beatles.moneymanage.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.repository.TagRepository;
import minovex.beatles.moneymanage.data.repository.UserDao;

/**
 * Wraps the UserDao from recordDaoProvider into a TagRepository. get() returns Object through the
 * raw Factory type.
 */
public final class StatisticsRepositoryFactory implements Factory {
  private final LocalSourceModule localSourceModule;

  private final Provider<UserDao> recordDaoProvider;

  public StatisticsRepositoryFactory(
      LocalSourceModule localSourceModule, Provider<UserDao> recordDaoProvider) {
    // Only enforced when assertions are enabled. Otherwise nulls fail at the first get().
    assert localSourceModule != null;
    this.localSourceModule = localSourceModule;
    assert recordDaoProvider != null;
    this.recordDaoProvider = recordDaoProvider;
  }

  public static Factory<TagRepository> create(
      LocalSourceModule localSourceModule, Provider<UserDao> recordDaoProvider) {
    return new StatisticsRepositoryFactory(localSourceModule, recordDaoProvider);
  }

  @Override
  public Object get() {
    return provideStatisticsRepository();
  }

  /**
   * recordDaoProvider.get() runs on every call. A null from provideSummarySource throws
   * NullPointerException with the message below.
   */
  public TagRepository provideStatisticsRepository() {
    return Preconditions.checkNotNull(
        localSourceModule.provideSummarySource(recordDaoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
