package minovex.beatles.moneymanage.ui.activity;

import com.dalriren.sync.core.SyncEngine;

import dagger.MembersInjector;

import minovex.beatles.moneymanage.sync.CategorySyncObject;

/**
 * Assigns a CategorySettingActivity its cateClient from a provider of SyncEngine over
 * CategorySyncObject. The provider is kept at construction and is queried only when injectMembers
 * is given a non-null activity.
 */
public final class CategorySettingActivityInjector implements MembersInjector<CategorySettingActivity> {
  private final javax.inject.Provider<SyncEngine<CategorySyncObject>> repositoryProvider;

  public CategorySettingActivityInjector(javax.inject.Provider<SyncEngine<CategorySyncObject>> repositoryProvider) {
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CategorySettingActivity> create(javax.inject.Provider<SyncEngine<CategorySyncObject>> repositoryProvider) {
    return new CategorySettingActivityInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(CategorySettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The engine comes from the provider at injection time, so a later injection of another
    // instance may receive the same or a different engine, depending on how the provider is bound.
    instance.cateClient = repositoryProvider.get();
  }
}
