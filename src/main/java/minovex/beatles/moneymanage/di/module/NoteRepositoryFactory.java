package minovex.beatles.moneymanage.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.repository.CategoryDao;
import minovex.beatles.moneymanage.data.repository.CategoryLocalWrapper;

/**
 * Wraps the CategoryDao from categoryDaoProvider into a CategoryLocalWrapper. get() returns Object
 * through the raw Factory type.
 */
public final class NoteRepositoryFactory implements Factory {
  private final LocalSourceModule localSourceModule;

  private final Provider<CategoryDao> categoryDaoProvider;

  public NoteRepositoryFactory(
      LocalSourceModule localSourceModule, Provider<CategoryDao> categoryDaoProvider) {
    // Only enforced when assertions are enabled. Otherwise nulls fail at the first get().
    assert localSourceModule != null;
    this.localSourceModule = localSourceModule;
    assert categoryDaoProvider != null;
    this.categoryDaoProvider = categoryDaoProvider;
  }

  public static Factory<CategoryLocalWrapper> create(
      LocalSourceModule localSourceModule, Provider<CategoryDao> categoryDaoProvider) {
    return new NoteRepositoryFactory(localSourceModule, categoryDaoProvider);
  }

  @Override
  public Object get() {
    return provideNoteRepository();
  }

  /**
   * categoryDaoProvider.get() runs on every call. A null from provideCategorySource throws
   * NullPointerException with the message below.
   */
  public CategoryLocalWrapper provideNoteRepository() {
    return Preconditions.checkNotNull(
        localSourceModule.provideCategorySource(categoryDaoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
