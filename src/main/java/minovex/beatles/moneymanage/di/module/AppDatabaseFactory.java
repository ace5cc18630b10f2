/*
 * Adapts DatabaseModule.provideDatabase to a Provider and rejects a null result with
 * NullPointerException. Each get() calls the module again; DaggerAppComponent wraps this factory
 * in DoubleCheck, which keeps one database per component.
 */
package minovex.beatles.moneymanage.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import minovex.beatles.moneymanage.data.room.AppDatabase;

public final class AppDatabaseFactory implements Factory {
  private final DatabaseModule databaseModule;

  public AppDatabaseFactory(DatabaseModule databaseModule) {
    assert databaseModule != null;
    this.databaseModule = databaseModule;
  }

  public static Factory<AppDatabase> create(DatabaseModule databaseModule) {
    return new AppDatabaseFactory(databaseModule);
  }

  @Override
  public Object get() {
    return provideDatabase();
  }

  public AppDatabase provideDatabase() {
    return Preconditions.checkNotNull(
        databaseModule.provideDatabase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
