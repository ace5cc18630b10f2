/*
 * Supplies a new SerialExecutor on every call and keeps no state itself.
 */
package minovex.beatles.moneymanage.di.module;

import minovex.beatles.moneymanage.utils.executor.SerialExecutor;

public final class UtilsModule {
    public SerialExecutor provideUtils() {
        return new SerialExecutor();
    }
}
