package io.reactivex.a.a;

import io.reactivex.b.f;
import io.reactivex.o;

import java.util.concurrent.Callable;

public final class a_2 {

    /**
     * Each method reads a hook into a local once, so a concurrent change cannot swap it between
     * the null check and the call.
     */
    private static volatile f<Callable<o>, o> a;
    private static volatile f<o, o> b;

    static o a(f<Callable<o>, o> initHook, Callable<o> schedulerCallable) {
        // raw call so that the generic hook overload is used, not this one
        o scheduler = (o) a((f) initHook, (Object) schedulerCallable);
        // A hook that returns null is rejected here too.
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    public static o a(o scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }

        f<o, o> f = b;
        // Without hook b the scheduler is returned unchanged.
        if (f != null) {
            return a(f, scheduler);
        }

        return scheduler;
    }

    public static o a(Callable<o> defaultScheduler) {
        if (defaultScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }

        f<Callable<o>, o> f = a;
        // Without an init hook, the result of the callable itself is used.
        if (f == null) {
            return b(defaultScheduler);
        }

        return a(f, defaultScheduler);
    }

    static <T, R> R a(f<T, R> hook, T param) {
        // Any throwable from the hook is passed to io.reactivex.exceptions.a_2.a and what that
        // returns is thrown.
        try {
            return hook.a(param);
        } catch (Throwable e) {
            throw io.reactivex.exceptions.a_2.a(e);
        }
    }

    static o b(Callable<o> defaultScheduler) {
        try {
            o scheduler = defaultScheduler.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable e) {
            throw io.reactivex.exceptions.a_2.a(e);
        }
    }
}
