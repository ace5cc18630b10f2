/*
 * Turns UtilsModule.provideUtils into a Provider with a null check. Neither this factory nor
 * DaggerAppComponent caches the result, so each get() returns a new SerialExecutor.
 */
package minovex.beatles.moneymanage.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import minovex.beatles.moneymanage.utils.executor.SerialExecutor;

public final class UtilsModuleFactory implements Factory {
  private final UtilsModule utilsModule;

  public UtilsModuleFactory(UtilsModule utilsModule) {
    assert utilsModule != null;
    this.utilsModule = utilsModule;
  }

  public static Factory<SerialExecutor> create(UtilsModule utilsModule) {
    return new UtilsModuleFactory(utilsModule);
  }

  @Override
  public Object get() {
    return provideUtils();
  }

  /**
   * Throws NullPointerException with the message below if the module returns null.
   */
  public SerialExecutor provideUtils() {
    return Preconditions.checkNotNull(
        utilsModule.provideUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
