/*
 * Dagger members injector that fills seven fields of an App instance from providers. The providers
 * are stored once, through the constructor or create. Each injectMembers call asks every provider
 * for a value, so whether App gets a shared or a new object depends on each provider's scope. The
 * fields are written directly in a fixed order, which requires them to be accessible from this
 * package, and a null App is rejected before any provider is called.
 */
package minovex.beatles.moneymanage;

import com.dalriren.sync.core.SyncEngine;
import dagger.MembersInjector;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.repository.ReminderRepository;
import minovex.beatles.moneymanage.data.repository.CategoryRepository;
import minovex.beatles.moneymanage.data.repository.UserRepository;
import minovex.beatles.moneymanage.data.room.AppDatabase;
import minovex.beatles.moneymanage.sync.CategorySyncObject;
import minovex.beatles.moneymanage.sync.RecordSyncObject;
import minovex.beatles.moneymanage.utils.executor.SerialExecutor;

public final class AppMembersInjector implements MembersInjector<App> {
  private final Provider<AppDatabase> database;

  private final Provider<SerialExecutor> diskIoProvider;

  private final Provider<SyncEngine<RecordSyncObject>> recordEngine;

  private final Provider<SyncEngine<CategorySyncObject>> categoryEngine;

  private final Provider<CategoryRepository> categoryRepository;

  private final Provider<UserRepository> userRepository;

  private final Provider<ReminderRepository> reminderRepository;

  /**
   * The asserts only run when the JVM has assertions enabled. Otherwise a null provider is stored
   * and causes a NullPointerException later, in injectMembers.
   */
  public AppMembersInjector(
      Provider<AppDatabase> database,
      Provider<SerialExecutor> diskIoProvider,
      Provider<SyncEngine<RecordSyncObject>> recordEngine,
      Provider<SyncEngine<CategorySyncObject>> categoryEngine,
      Provider<CategoryRepository> categoryRepository,
      Provider<UserRepository> userRepository,
      Provider<ReminderRepository> reminderRepository) {
    assert database != null;
    this.database = database;
    assert diskIoProvider != null;
    this.diskIoProvider = diskIoProvider;
    assert recordEngine != null;
    this.recordEngine = recordEngine;
    assert categoryEngine != null;
    this.categoryEngine = categoryEngine;
    assert categoryRepository != null;
    this.categoryRepository = categoryRepository;
    assert userRepository != null;
    this.userRepository = userRepository;
    assert reminderRepository != null;
    this.reminderRepository = reminderRepository;
  }

  /**
   * Static factory equivalent to the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<App> create(
      Provider<AppDatabase> database,
      Provider<SerialExecutor> diskIoProvider,
      Provider<SyncEngine<RecordSyncObject>> recordEngine,
      Provider<SyncEngine<CategorySyncObject>> categoryEngine,
      Provider<CategoryRepository> categoryRepository,
      Provider<UserRepository> userRepository,
      Provider<ReminderRepository> reminderRepository) {
    return new AppMembersInjector(database, diskIoProvider, recordEngine, categoryEngine,
        categoryRepository, userRepository, reminderRepository);
  }

  @Override
  public void injectMembers(App instance) {
    // The explicit check fails with a clear message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() runs on every injection rather than once per injector, so values are never cached
    // here. For example, two App instances injected by the same injector share a database only if
    // its provider returns the same object each time.
    instance.db = database.get();
    instance.diskIo = diskIoProvider.get();
    instance.recordEngine = recordEngine.get();
    instance.categoryEngine = categoryEngine.get();
    instance.categoryRepo = categoryRepository.get();
    instance.userRepo = userRepository.get();
    instance.reminderRepo = reminderRepository.get();
  }
}
