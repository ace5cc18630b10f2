/*
 * Gives a ChartByRecordActivity two dependencies, an AppDatabase in db and a SerialExecutor in
 * executors, each pulled from its own provider. The constructor keeps both providers, and
 * injectMembers reads them only after checking that the activity is non-null.
 */
package minovex.beatles.moneymanage.ui.activity;

import dagger.MembersInjector;

import minovex.beatles.moneymanage.data.room.AppDatabase;
import minovex.beatles.moneymanage.utils.executor.SerialExecutor;

public final class ChartByRecordActivityInjector implements MembersInjector<ChartByRecordActivity> {
  private final javax.inject.Provider<AppDatabase> databaseProvider;

  /**
   * Supplies the SerialExecutor that injectMembers writes to the activity's executors field.
   */
  private final javax.inject.Provider<SerialExecutor> preferencesProvider;

  public ChartByRecordActivityInjector(javax.inject.Provider<AppDatabase> databaseProvider, javax.inject.Provider<SerialExecutor> preferencesProvider) {
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    // As with the first provider, this assert is checked only when assertions are enabled.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ChartByRecordActivity> create(javax.inject.Provider<AppDatabase> databaseProvider, javax.inject.Provider<SerialExecutor> preferencesProvider) {
    return new ChartByRecordActivityInjector(databaseProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ChartByRecordActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked on every injection, and the two fields are filled independently of
    // each other.
    instance.db = databaseProvider.get();
    instance.executors = preferencesProvider.get();
  }
}
