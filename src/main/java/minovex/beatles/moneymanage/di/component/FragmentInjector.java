package minovex.beatles.moneymanage.di.component;

import minovex.beatles.moneymanage.SyncManager;

/**
 * Injects members into the sync manager.
 */
public abstract class FragmentInjector {
    /**
     * Injects the SyncManager passed in using the component's shared instances.
     */
    public abstract void inject(SyncManager fragment);
}
