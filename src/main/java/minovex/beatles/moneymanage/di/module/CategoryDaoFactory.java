/*
 * Supplies a ReminderDataSource by passing an AppDatabase from its provider to
 * RepositoryModule.provideReminderDataSource, and repeats both steps on every get().
 * DaggerAppComponent caches the result with DoubleCheck and feeds it to NoteRepositoryFactory,
 * which wraps it into a ReminderRepository.
 */
package minovex.beatles.moneymanage.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.repository.ReminderDataSource;
import minovex.beatles.moneymanage.data.room.AppDatabase;

/**
 * Builds the ReminderDataSource from the database alone. get() returns Object through the raw Factory
 * type.
 */
public final class CategoryDaoFactory implements Factory {
  private final RepositoryModule daoModule;

  private final Provider<AppDatabase> databaseProvider;

  public CategoryDaoFactory(RepositoryModule daoModule, Provider<AppDatabase> databaseProvider) {
    assert daoModule != null;
    this.daoModule = daoModule;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  public static Factory<ReminderDataSource> create(
      RepositoryModule daoModule, Provider<AppDatabase> databaseProvider) {
    return new CategoryDaoFactory(daoModule, databaseProvider);
  }

  @Override
  public Object get() {
    return provideCategoryDao();
  }

  /**
   * A null from the module throws NullPointerException with the message below. The constructor
   * asserts run only when assertions are enabled.
   */
  public ReminderDataSource provideCategoryDao() {
    return Preconditions.checkNotNull(
        daoModule.provideReminderDataSource(databaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
