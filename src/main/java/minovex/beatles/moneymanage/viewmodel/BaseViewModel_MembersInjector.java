package minovex.beatles.moneymanage.viewmodel;

import com.dalriren.sync.core.SyncEngine;

import javax.a.a_2;

import minovex.beatles.moneymanage.sync.RecordSyncObject;
import minovex.beatles.moneymanage.data.repository.CategoryLocalWrapper;
import minovex.beatles.moneymanage.data.repository.CategoryRepository;
import minovex.beatles.moneymanage.data.repository.RecordRepository;
import minovex.beatles.moneymanage.data.repository.TagRepository;
import minovex.beatles.moneymanage.utils.executor.SerialExecutor;

/**
 * Fills six fields of a BaseViewModel, one from each provider. Provider names do not match what
 * they hold: settingsProvider supplies the TagRepository, and preferenceProvider the
 * CategoryLocalWrapper.
 */
public final class BaseViewModel_MembersInjector implements b.a_2<BaseViewModel> {
  private final a_2<RecordRepository> repositoryProvider;

  private final a_2<CategoryRepository> dataSourceProvider;

  private final a_2<TagRepository>
      settingsProvider;

  private final a_2<CategoryLocalWrapper>
      preferenceProvider;

  private final a_2<SerialExecutor> executorProvider;

  private final a_2<SyncEngine<RecordSyncObject>>
      eventLoggerProvider;

  public BaseViewModel_MembersInjector(
      a_2<RecordRepository> repositoryProvider,
      a_2<CategoryRepository> dataSourceProvider,
      a_2<TagRepository> settingsProvider,
      a_2<CategoryLocalWrapper> preferenceProvider,
      a_2<SerialExecutor> executorProvider,
      a_2<SyncEngine<RecordSyncObject>> eventLoggerProvider) {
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

  public static b.a_2<BaseViewModel> create(
      a_2<RecordRepository> repositoryProvider,
      a_2<CategoryRepository> dataSourceProvider,
      a_2<TagRepository> settingsProvider,
      a_2<CategoryLocalWrapper> preferenceProvider,
      a_2<SerialExecutor> executorProvider,
      a_2<SyncEngine<RecordSyncObject>> eventLoggerProvider) {
    return new BaseViewModel_MembersInjector(
        repositoryProvider,
        dataSourceProvider,
        settingsProvider,
        preferenceProvider,
        executorProvider,
        eventLoggerProvider);
  }

  @Override
  public void a(BaseViewModel instance) {
    // Null is rejected before any field is written, so a failed call leaves nothing half-filled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.recordRepository = repositoryProvider.a();
    instance.categoryRepository = dataSourceProvider.a();
    instance.userRepository = settingsProvider.a();
    instance.reminderRepository = preferenceProvider.a();
    // Field names differ from their sources: the SerialExecutor goes into appConfig and the sync
    // engine into client.
    instance.appConfig = executorProvider.a();
    instance.client = eventLoggerProvider.a();
  }

}
