/*
 * Root of the graph: inject fills an App, and three accessors return injectors for activities,
 * DataService and SyncManager.
 */
package minovex.beatles.moneymanage.di.component;

import minovex.beatles.moneymanage.App;

public abstract class AppComponent {

    public abstract ActivityInjector activityInjector();

    public abstract void inject(App app);

    public abstract ServiceInjector serviceInjector();

    public abstract FragmentInjector fragmentInjector();

}
