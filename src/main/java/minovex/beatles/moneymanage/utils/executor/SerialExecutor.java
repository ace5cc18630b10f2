package minovex.beatles.moneymanage.utils.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a single background thread; null tasks are ignored.
 */
public final class SerialExecutor implements Executor {

    /**
     * One worker thread means tasks finish in the order they were submitted.
     */
    private final ExecutorService executor;

    public SerialExecutor() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void execute(final Runnable r) {
        // A null task is dropped here instead of being handed to the executor service.
        if (r != null) {
            executor.execute(r);
        }
    }
}
