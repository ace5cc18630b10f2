/*
 * Wraps a RecordRoomStore into a RecordRepository through
 * LocalSourceModule.provideTransactionSource, fetching the store from its provider on each get().
 * In DaggerAppComponent the store provider is cached, so repeated calls reuse one store, and
 * DoubleCheck also caches the repository itself.
 */
package minovex.beatles.moneymanage.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import minovex.beatles.moneymanage.data.repository.RecordRepository;
import minovex.beatles.moneymanage.data.impl.RecordRoomStore;

public final class RecordRepositoryFactory implements Factory {
  private final LocalSourceModule localSourceModule;

  private final Provider<RecordRoomStore> recordStoreProvider;

  public RecordRepositoryFactory(
      LocalSourceModule localSourceModule, Provider<RecordRoomStore> recordStoreProvider) {
    assert localSourceModule != null;
    this.localSourceModule = localSourceModule;
    assert recordStoreProvider != null;
    this.recordStoreProvider = recordStoreProvider;
  }

  public static Factory<RecordRepository> create(
      LocalSourceModule localSourceModule, Provider<RecordRoomStore> recordStoreProvider) {
    return new RecordRepositoryFactory(localSourceModule, recordStoreProvider);
  }

  @Override
  public Object get() {
    return provideRecordRepository();
  }

  /**
   * The store is fetched before the module call. A null repository throws NullPointerException
   * with the message below.
   */
  public RecordRepository provideRecordRepository() {
    return Preconditions.checkNotNull(
        localSourceModule.provideTransactionSource(recordStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
