/*
 * Gives an AddEditNoteActivity its cateClient, a SyncEngine over CategorySyncObject, by calling
 * the stored provider inside injectMembers. The constructor and create only keep the provider, so
 * nothing is fetched until an activity instance is injected.
 */
package minovex.beatles.moneymanage.ui.activity;

import com.dalriren.sync.core.SyncEngine;

import dagger.MembersInjector;

import minovex.beatles.moneymanage.sync.CategorySyncObject;

public final class AddEditNoteActivityInjector implements MembersInjector<AddEditNoteActivity> {
  private final javax.inject.Provider<SyncEngine<CategorySyncObject>> repositoryProvider;

  public AddEditNoteActivityInjector(javax.inject.Provider<SyncEngine<CategorySyncObject>> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AddEditNoteActivity> create(javax.inject.Provider<SyncEngine<CategorySyncObject>> repositoryProvider) {
    return new AddEditNoteActivityInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(AddEditNoteActivity instance) {
    // A null instance is rejected before the provider is touched, so no engine is fetched for a
    // failed call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.cateClient = repositoryProvider.get();
  }
}
