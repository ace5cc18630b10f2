/*
 * Fills a MainActivity with two sync engines, one over RecordSyncObject in mClient and one over
 * CategorySyncObject in mCateClient. Each engine comes from its own provider, stored at
 * construction. Both are read only inside injectMembers, after a null-instance check.
 */
package minovex.beatles.moneymanage.ui.activity;

import com.dalriren.sync.core.SyncEngine;

import dagger.MembersInjector;

import minovex.beatles.moneymanage.sync.CategorySyncObject;
import minovex.beatles.moneymanage.sync.RecordSyncObject;

public final class MainActivityInjector implements MembersInjector<MainActivity> {
  /**
   * Provides the record engine that injectMembers assigns to mClient.
   */
  private final javax.inject.Provider<SyncEngine<RecordSyncObject>> recordRepositoryProvider;
  /**
   * Provides the category engine that injectMembers assigns to mCateClient.
   */
  private final javax.inject.Provider<SyncEngine<CategorySyncObject>> categoryRepositoryProvider;

  public MainActivityInjector(javax.inject.Provider<SyncEngine<RecordSyncObject>> recordRepositoryProvider, javax.inject.Provider<SyncEngine<CategorySyncObject>> categoryRepositoryProvider) {
    assert recordRepositoryProvider != null;
    this.recordRepositoryProvider = recordRepositoryProvider;
    assert categoryRepositoryProvider != null;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(javax.inject.Provider<SyncEngine<RecordSyncObject>> recordRepositoryProvider, javax.inject.Provider<SyncEngine<CategorySyncObject>> categoryRepositoryProvider) {
    return new MainActivityInjector(recordRepositoryProvider, categoryRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are set on every call. Whether repeated injections share engine instances is
    // decided by the providers, not by this class.
    instance.mClient = recordRepositoryProvider.get();
    instance.mCateClient = categoryRepositoryProvider.get();
  }
}
