package minovex.beatles.moneymanage.di.component;

import com.minovex.service.DataService;

/**
 * Service Component with service member injections.
 */
public abstract class ServiceInjector {
    /**
     * Fills a DataService's fields with the component's shared repositories.
     */
    public abstract void inject(DataService service);
}
