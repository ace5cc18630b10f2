/*
 * A Dagger members injector that holds one provider per dependency and, when asked to inject a
 * BaseViewModel, pulls a value from each provider and writes it straight into the view model's
 * fields. The constructor and the static create factory only store the providers. Nothing is
 * fetched until injectMembers runs, and each injection call asks every provider again.
 */
package minovex.beatles.moneymanage.viewmodel;

import com.dalriren.sync.core.SyncEngine;

import javax.inject.Provider;

import minovex.beatles.moneymanage.sync.RecordSyncObject;
import minovex.beatles.moneymanage.data.repository.ReminderRepository;
import minovex.beatles.moneymanage.data.repository.CategoryRepository;
import minovex.beatles.moneymanage.data.repository.RecordRepository;
import minovex.beatles.moneymanage.data.repository.UserRepository;
import minovex.beatles.moneymanage.utils.executor.SerialExecutor;

/**
 * Fills six fields of a BaseViewModel, one from each provider.
 */
public final class BaseViewModel_MembersInjector implements dagger.MembersInjector<BaseViewModel> {
  /**
   * Provider for the view model's recordRepository field; it is read only inside injectMembers.
   */
  private final Provider<RecordRepository> recordRepositoryProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<UserRepository>
      userRepositoryProvider;

  private final Provider<ReminderRepository>
      reminderRepositoryProvider;

  private final Provider<SerialExecutor> executorProvider;

  /**
   * Supplies the sync engine typed to RecordSyncObject, which is assigned to the view model's
   * client field.
   */
  private final Provider<SyncEngine<RecordSyncObject>>
      clientProvider;

  public BaseViewModel_MembersInjector(
      Provider<RecordRepository> recordRepositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<SerialExecutor> executorProvider,
      Provider<SyncEngine<RecordSyncObject>> clientProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails with a NullPointerException at injection time.
    assert recordRepositoryProvider != null;
    this.recordRepositoryProvider = recordRepositoryProvider;
    assert categoryRepositoryProvider != null;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert reminderRepositoryProvider != null;
    this.reminderRepositoryProvider = reminderRepositoryProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  /**
   * Static factory that passes the six providers unchanged to the constructor.
   */
  public static dagger.MembersInjector<BaseViewModel> create(
      Provider<RecordRepository> recordRepositoryProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ReminderRepository> reminderRepositoryProvider,
      Provider<SerialExecutor> executorProvider,
      Provider<SyncEngine<RecordSyncObject>> clientProvider) {
    return new BaseViewModel_MembersInjector(
        recordRepositoryProvider,
        categoryRepositoryProvider,
        userRepositoryProvider,
        reminderRepositoryProvider,
        executorProvider,
        clientProvider);
  }

  @Override
  public void injectMembers(BaseViewModel instance) {
    // Fails fast with an explicit message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether view models share instances depends on how
    // each provider is scoped.
    instance.recordRepository = recordRepositoryProvider.get();
    instance.categoryRepository = categoryRepositoryProvider.get();
    instance.userRepository = userRepositoryProvider.get();
    instance.reminderRepository = reminderRepositoryProvider.get();
    instance.executor = executorProvider.get();
    instance.client = clientProvider.get();
  }

}
