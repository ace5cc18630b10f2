package minovex.beatles.moneymanage.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.repository.CategoryRepository;
import minovex.beatles.moneymanage.data.repository.CategoryDataSource;

/**
 * Wraps the CategoryDataSource from appDaoProvider into a CategoryRepository. get() returns Object through
 * the raw Factory type.
 */
public final class CategoryRepositoryFactory implements Factory {
  private final LocalSourceModule localSourceModule;

  private final Provider<CategoryDataSource> appDaoProvider;

  public CategoryRepositoryFactory(
      LocalSourceModule localSourceModule, Provider<CategoryDataSource> appDaoProvider) {
    // Only enforced when assertions are enabled.
    assert localSourceModule != null;
    this.localSourceModule = localSourceModule;
    assert appDaoProvider != null;
    this.appDaoProvider = appDaoProvider;
  }

  public static Factory<CategoryRepository> create(
      LocalSourceModule localSourceModule, Provider<CategoryDataSource> appDaoProvider) {
    return new CategoryRepositoryFactory(localSourceModule, appDaoProvider);
  }

  @Override
  public Object get() {
    return provideCategoryRepository();
  }

  /**
   * appDaoProvider.get() runs on every call. A null from provideCategoryRepository throws
   * NullPointerException with the message below.
   */
  public CategoryRepository provideCategoryRepository() {
    return Preconditions.checkNotNull(
        localSourceModule.provideCategoryRepository(appDaoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
