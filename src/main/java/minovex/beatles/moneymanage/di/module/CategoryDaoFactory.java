package minovex.beatles.moneymanage.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.repository.CategoryDao;
import minovex.beatles.moneymanage.data.room.AppDatabase;

/**
 * Builds the CategoryDao from the database alone. get() returns Object through the raw Factory
 * type.
 */
public final class CategoryDaoFactory implements Factory {
  private final RepositoryModule daoModule;

  private final Provider<AppDatabase> databaseProvider;

  public CategoryDaoFactory(RepositoryModule daoModule, Provider<AppDatabase> databaseProvider) {
    // Only enforced when assertions are enabled.
    assert daoModule != null;
    this.daoModule = daoModule;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  public static Factory<CategoryDao> create(
      RepositoryModule daoModule, Provider<AppDatabase> databaseProvider) {
    return new CategoryDaoFactory(daoModule, databaseProvider);
  }

  @Override
  public Object get() {
    return provideCategoryDao();
  }

  /**
   * Calls databaseProvider.get() on every call, so the database is shared only when that provider
   * is scoped. A null result throws NullPointerException.
   */
  public CategoryDao provideCategoryDao() {
    return Preconditions.checkNotNull(
        daoModule.provideCategoryLocalStore(databaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
