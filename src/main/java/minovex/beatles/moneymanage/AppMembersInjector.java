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

/**
 * Fills the injected fields of App from seven providers.
 */
public final class AppMembersInjector implements MembersInjector<App> {
  private final Provider<AppDatabase> database;

  private final Provider<SerialExecutor> utilsHelper;

  private final Provider<SyncEngine<RecordSyncObject>> recordEngine;

  private final Provider<SyncEngine<CategorySyncObject>> categoryEngine;

  private final Provider<CategoryRepository> categoryRepository;

  private final Provider<UserRepository> tagRepository;

  private final Provider<ReminderRepository> categoryLocalWrapper;

  /**
   * Null checks use assert, so they run only when assertions are enabled; otherwise a null
   * provider shows up later, at injectMembers.
   */
  public AppMembersInjector(
      Provider<AppDatabase> database,
      Provider<SerialExecutor> utilsHelper,
      Provider<SyncEngine<RecordSyncObject>> recordEngine,
      Provider<SyncEngine<CategorySyncObject>> categoryEngine,
      Provider<CategoryRepository> categoryRepository,
      Provider<UserRepository> tagRepository,
      Provider<ReminderRepository> categoryLocalWrapper) {
    assert database != null;
    this.database = database;
    assert utilsHelper != null;
    this.utilsHelper = utilsHelper;
    assert recordEngine != null;
    this.recordEngine = recordEngine;
    assert categoryEngine != null;
    this.categoryEngine = categoryEngine;
    assert categoryRepository != null;
    this.categoryRepository = categoryRepository;
    assert tagRepository != null;
    this.tagRepository = tagRepository;
    assert categoryLocalWrapper != null;
    this.categoryLocalWrapper = categoryLocalWrapper;
  }

  public static MembersInjector<App> create(
      Provider<AppDatabase> database,
      Provider<SerialExecutor> utilsHelper,
      Provider<SyncEngine<RecordSyncObject>> recordEngine,
      Provider<SyncEngine<CategorySyncObject>> categoryEngine,
      Provider<CategoryRepository> categoryRepository,
      Provider<UserRepository> tagRepository,
      Provider<ReminderRepository> categoryLocalWrapper) {
    return new AppMembersInjector(database, utilsHelper, recordEngine, categoryEngine,
        categoryRepository, tagRepository, categoryLocalWrapper);
  }

  @Override
  public void injectMembers(App instance) {
    // Explicit check so a null target fails with a clear message before any provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider feeds the field assigned on its own line; the provider names and the target
    // field names differ, so keep the pairing exactly as written when adding or reordering
    // parameters.
    instance.db = database.get();
    instance.diskIo = utilsHelper.get();
    // The record sync engine goes into expenseStream and the category sync engine into
    // incomeStream.
    instance.expenseStream = recordEngine.get();
    instance.incomeStream = categoryEngine.get();
    instance.categoryRepo = categoryRepository.get();
    // The tag repository is stored in userRepo and the category wrapper in reminderRepo.
    instance.userRepo = tagRepository.get();
    instance.reminderRepo = categoryLocalWrapper.get();
  }
}
