/*
 * Fills the cateClient field of an AddCategoryActivity with a SyncEngine over CategorySyncObject
 * drawn from a provider. create and the constructor only store that provider, and no engine is
 * fetched until injectMembers runs.
 */
package minovex.beatles.moneymanage.ui.activity;

import com.dalriren.sync.core.SyncEngine;

import dagger.MembersInjector;

import minovex.beatles.moneymanage.sync.CategorySyncObject;

public final class AddCategoryActivityInjector implements MembersInjector<AddCategoryActivity> {
  private final javax.inject.Provider<SyncEngine<CategorySyncObject>> repositoryProvider;

  public AddCategoryActivityInjector(javax.inject.Provider<SyncEngine<CategorySyncObject>> repositoryProvider) {
    // This check only runs when assertions are enabled; otherwise a null provider is stored and
    // fails later, when injectMembers calls get.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AddCategoryActivity> create(javax.inject.Provider<SyncEngine<CategorySyncObject>> repositoryProvider) {
    return new AddCategoryActivityInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(AddCategoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called once per injection, so whether separate activities share one engine depends on
    // the provider, not on this class.
    instance.cateClient = repositoryProvider.get();
  }
}
