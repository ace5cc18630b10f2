/*
 * Builds the SyncEngine for CategorySyncObject by passing an AppDatabase to
 * SyncClientModule.provideCategoryClient, once per get(). DaggerAppComponent caches the result and
 * uses it for the category data source, four activities, App and SyncManager.
 */
package minovex.beatles.moneymanage.di.module;

import com.dalriren.sync.core.SyncEngine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.room.AppDatabase;
import minovex.beatles.moneymanage.sync.CategorySyncObject;

public final class RecordStoreFactory implements Factory {
  private final SyncClientModule syncClientModule;

  private final Provider<AppDatabase> databaseProvider;

  public RecordStoreFactory(
      SyncClientModule syncClientModule, Provider<AppDatabase> databaseProvider) {
    assert syncClientModule != null;
    this.syncClientModule = syncClientModule;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  public static Factory<SyncEngine<CategorySyncObject>> create(
      SyncClientModule syncClientModule, Provider<AppDatabase> databaseProvider) {
    return new RecordStoreFactory(syncClientModule, databaseProvider);
  }

  @Override
  public Object get() {
    return provideRecordStore();
  }

  /**
   * A null engine from the module throws NullPointerException with the message below. The
   * constructor asserts run only when assertions are enabled.
   */
  public SyncEngine<CategorySyncObject> provideRecordStore() {
    return Preconditions.checkNotNull(
        syncClientModule.provideCategoryClient(databaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
