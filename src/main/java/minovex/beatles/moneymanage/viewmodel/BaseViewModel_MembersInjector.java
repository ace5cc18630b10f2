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
 * Fills six fields of a BaseViewModel, one from each provider. Provider names do not match what
 * they hold: settingsProvider supplies the UserRepository, and preferenceProvider the
 * ReminderRepository.
 */
public final class BaseViewModel_MembersInjector implements dagger.MembersInjector<BaseViewModel> {
  private final Provider<RecordRepository> repositoryProvider;

  private final Provider<CategoryRepository> dataSourceProvider;

  private final Provider<UserRepository>
      settingsProvider;

  private final Provider<ReminderRepository>
      preferenceProvider;

  private final Provider<SerialExecutor> executorProvider;

  private final Provider<SyncEngine<RecordSyncObject>>
      eventLoggerProvider;

  public BaseViewModel_MembersInjector(
      Provider<RecordRepository> repositoryProvider,
      Provider<CategoryRepository> dataSourceProvider,
      Provider<UserRepository> settingsProvider,
      Provider<ReminderRepository> preferenceProvider,
      Provider<SerialExecutor> executorProvider,
      Provider<SyncEngine<RecordSyncObject>> eventLoggerProvider) {
    // These checks run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and throws NullPointerException later, at injection.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert eventLoggerProvider != null;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  public static dagger.MembersInjector<BaseViewModel> create(
      Provider<RecordRepository> repositoryProvider,
      Provider<CategoryRepository> dataSourceProvider,
      Provider<UserRepository> settingsProvider,
      Provider<ReminderRepository> preferenceProvider,
      Provider<SerialExecutor> executorProvider,
      Provider<SyncEngine<RecordSyncObject>> eventLoggerProvider) {
    return new BaseViewModel_MembersInjector(
        repositoryProvider,
        dataSourceProvider,
        settingsProvider,
        preferenceProvider,
        executorProvider,
        eventLoggerProvider);
  }

  @Override
  public void injectMembers(BaseViewModel instance) {
    // Null is rejected before any field is written, so a failed call leaves nothing half-filled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.recordRepository = repositoryProvider.get();
    instance.categoryRepository = dataSourceProvider.get();
    instance.userRepository = settingsProvider.get();
    instance.reminderRepository = preferenceProvider.get();
    // Field names differ from their sources: the SerialExecutor goes into appConfig and the sync
    // engine into client.
    instance.appConfig = executorProvider.get();
    instance.client = eventLoggerProvider.get();
  }

}
