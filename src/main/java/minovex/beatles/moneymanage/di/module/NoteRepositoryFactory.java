package minovex.beatles.moneymanage.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.repository.ReminderDataSource;
import minovex.beatles.moneymanage.data.repository.ReminderRepository;

/**
 * Wraps the ReminderDataSource from categoryDaoProvider into a ReminderRepository. get() returns Object
 * through the raw Factory type.
 */
public final class NoteRepositoryFactory implements Factory {
  private final LocalSourceModule localSourceModule;

  private final Provider<ReminderDataSource> categoryDaoProvider;

  public NoteRepositoryFactory(
      LocalSourceModule localSourceModule, Provider<ReminderDataSource> categoryDaoProvider) {
    // Only enforced when assertions are enabled. Otherwise nulls fail at the first get().
    assert localSourceModule != null;
    this.localSourceModule = localSourceModule;
    assert categoryDaoProvider != null;
    this.categoryDaoProvider = categoryDaoProvider;
  }

  public static Factory<ReminderRepository> create(
      LocalSourceModule localSourceModule, Provider<ReminderDataSource> categoryDaoProvider) {
    return new NoteRepositoryFactory(localSourceModule, categoryDaoProvider);
  }

  @Override
  public Object get() {
    return provideNoteRepository();
  }

  /**
   * categoryDaoProvider.get() runs on every call. A null from provideReminderRepository throws
   * NullPointerException with the message below.
   */
  public ReminderRepository provideNoteRepository() {
    return Preconditions.checkNotNull(
        localSourceModule.provideReminderRepository(categoryDaoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
