package app.rx.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import sc.ComputationSchedulerImpl;
import sc.ExecutorSchedulerImpl;
import sc.IoSchedulerImpl;
import sc.NewThreadSchedulerImpl;
import sc.SingleSchedulerImpl;
import sc.TrampolineSchedulerImpl;

import zb.Scheduler;

import zc.SchedulerHooks;

/****
 * Provides the shared scheduler instances.
 */
public abstract class Schedulers {
    /**
     * Each scheduler is built once when this class loads, and the init hooks receive a Callable
     * rather than an instance.
     */
    static final Scheduler single = SchedulerHooks.initSingleScheduler(new SingleCallable());
    static final Scheduler io = SchedulerHooks.initIoScheduler(new IoCallable());
    static final Scheduler computation = SchedulerHooks.initComputationScheduler(new ComputationCallable());
    static final Scheduler trampoline = TrampolineSchedulerImpl.instance();
    static final Scheduler newThread = SchedulerHooks.initNewThreadScheduler(new NewThreadCallable());

    /**
     * The holder classes delay creating each default scheduler until its Callable is first called,
     * through Java's lazy class initialization.
     */
    abstract static class SingleHolder {
        static final Scheduler instance = new SingleSchedulerImpl();
    }

    abstract static class IoHolder {
        static final Scheduler instance = new IoSchedulerImpl();
    }

    abstract static class ComputationHolder {
        static final Scheduler instance = new ComputationSchedulerImpl();
    }

    abstract static class NewThreadHolder {
        static final Scheduler instance = new NewThreadSchedulerImpl();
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
        return SchedulerHooks.onIoScheduler(io);
    }

    /**
     * Each call wraps the executor in a new scheduler instance.
     */
    public static Scheduler fromExecutor(Executor executor) {
        return new ExecutorSchedulerImpl(executor, false);
    }

    public static Scheduler computation() {
        return SchedulerHooks.onComputationScheduler(computation);
    }

    public static Scheduler newThread() {
        return SchedulerHooks.onNewThreadScheduler(newThread);
    }

    public static Scheduler single() {
        return SchedulerHooks.onSingleScheduler(single);
    }

    /**
     * Trampoline goes through neither an init hook nor a per-call hook.
     */
    public static Scheduler trampoline() {
        return trampoline;
    }
}
