/*
 * Dagger members injector that writes four provider values into a SyncManager: the record engine,
 * the category engine, the database and the serial disk executor. The providers are kept from
 * construction and asked again on every injectMembers call. A null instance is rejected before any
 * provider is used.
 */
package minovex.beatles.moneymanage;

import com.dalriren.sync.core.SyncEngine;
import dagger.MembersInjector;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.room.AppDatabase;
import minovex.beatles.moneymanage.sync.CategorySyncObject;
import minovex.beatles.moneymanage.sync.RecordSyncObject;
import minovex.beatles.moneymanage.utils.executor.SerialExecutor;

public final class SyncManagerMembersInjector implements MembersInjector<SyncManager> {
  private final Provider<SyncEngine<RecordSyncObject>> recordEngine;

  private final Provider<SyncEngine<CategorySyncObject>> categoryEngine;

  private final Provider<AppDatabase> database;

  private final Provider<SerialExecutor> diskIoProvider;

  /**
   * The non-null asserts only take effect when assertions are enabled; otherwise a null provider
   * fails later, inside injectMembers.
   */
  public SyncManagerMembersInjector(
      Provider<SyncEngine<RecordSyncObject>> recordEngine,
      Provider<SyncEngine<CategorySyncObject>> categoryEngine,
      Provider<AppDatabase> database,
      Provider<SerialExecutor> diskIoProvider) {
    assert recordEngine != null;
    this.recordEngine = recordEngine;
    assert categoryEngine != null;
    this.categoryEngine = categoryEngine;
    assert database != null;
    this.database = database;
    assert diskIoProvider != null;
    this.diskIoProvider = diskIoProvider;
  }

  /**
   * Static factory with the same arguments as the constructor, returned as the interface type.
   */
  public static MembersInjector<SyncManager> create(
      Provider<SyncEngine<RecordSyncObject>> recordEngine,
      Provider<SyncEngine<CategorySyncObject>> categoryEngine,
      Provider<AppDatabase> database,
      Provider<SerialExecutor> diskIoProvider) {
    return new SyncManagerMembersInjector(recordEngine, categoryEngine, database, diskIoProvider);
  }

  @Override
  public void injectMembers(SyncManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target field names differ from the provider names: the record engine goes into client
    // and the category engine into categoryClient.
    instance.client = recordEngine.get();
    instance.categoryClient = categoryEngine.get();
    instance.db = database.get();
    instance.diskIo = diskIoProvider.get();
  }
}
