package app.rx.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import io.reactivex.Scheduler;

import io.reactivex.plugins.RxJavaPlugins;

/****
 * Provides the shared scheduler instances.
 */
public abstract class Schedulers {
    /**
     * Each scheduler is built once when this class loads, and the init hooks receive a Callable
     * rather than an instance.
     */
    static final Scheduler single = RxJavaPlugins.initSingleScheduler(new SingleCallable());
    static final Scheduler io = RxJavaPlugins.initIoScheduler(new IoCallable());
    static final Scheduler computation = RxJavaPlugins.initComputationScheduler(new ComputationCallable());
    static final Scheduler trampoline = TrampolineScheduler.instance();
    static final Scheduler newThread = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());

    /**
     * The holder classes delay creating each default scheduler until its Callable is first called,
     * through Java's lazy class initialization.
     */
    abstract static class SingleHolder {
        static final Scheduler instance = new SingleScheduler();
    }

    abstract static class IoHolder {
        static final Scheduler instance = new IoScheduler();
    }

    abstract static class ComputationHolder {
        static final Scheduler instance = new ComputationScheduler();
    }

    abstract static class NewThreadHolder {
        static final Scheduler instance = new NewThreadScheduler();
    }

    static final class SingleCallable implements Callable<Scheduler> {
        @Override public Scheduler call() {
            return SingleHolder.instance;
        }
    }

    static final class IoCallable implements Callable<Scheduler> {
        @Override public Scheduler call() {
            return IoHolder.instance;
        }
    }

    static final class ComputationCallable implements Callable<Scheduler> {
        @Override public Scheduler call() {
            return ComputationHolder.instance;
        }
    }

    static final class NewThreadCallable implements Callable<Scheduler> {
        @Override public Scheduler call() {
            return NewThreadHolder.instance;
        }
    }

    /**
     * The io, computation, newThread and single accessors pass through a hook on every call, so
     * the returned scheduler can differ from the stored field.
     */
    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(io);
    }

    /**
     * Each call wraps the executor in a new scheduler instance.
     */
    public static Scheduler fromExecutor(Executor executor) {
        return new ExecutorScheduler(executor, false);
    }

    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(computation);
    }

    public static Scheduler newThread() {
        return RxJavaPlugins.onNewThreadScheduler(newThread);
    }

    public static Scheduler single() {
        return RxJavaPlugins.onSingleScheduler(single);
    }

    /**
     * Trampoline goes through neither an init hook nor a per-call hook.
     */
    public static Scheduler trampoline() {
        return trampoline;
    }
}
