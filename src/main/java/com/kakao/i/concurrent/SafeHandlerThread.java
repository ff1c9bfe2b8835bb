/*
 * Runs a HandlerThread whose message loop survives exceptions thrown after its Looper is ready.
 * run wraps the parent's run in runSafely. Once onLooperPrepared has set the flag, any throwable
 * goes to handleException, and the loop is re-entered with Looper.loop until it returns normally,
 * which happens when the looper quits. A throwable raised before the looper is ready is rethrown
 * and ends the thread.
 */
package com.kakao.i.concurrent;

import android.os.HandlerThread;
import android.os.Looper;

import com.kakao.i.KakaoI;
import com.kakao.i.util.ThrowableUtils;

import timber.log.Timber;

/**
 * {@link HandlerThread} with exception guard
 */
@SuppressWarnings({"SameParameterValue", "ConstantConditions"})
public class SafeHandlerThread extends HandlerThread {

    private final ExceptionCatcher exceptionCatcher;
    // Set on this thread by onLooperPrepared and read only inside runSafely on the same thread, so
    // it decides whether a throwable is absorbed or rethrown.
    private boolean looperPrepared;

    public SafeHandlerThread(String name, int priority) {
        this(name, priority, null);
    }

    public SafeHandlerThread(String name, int priority, ExceptionCatcher exceptionCatcher) {
        super(name, priority);
        this.exceptionCatcher = exceptionCatcher;
    }

    // EscapeException is logged at debug level and nothing else; other throwables are logged,
    // reported to the system manager, and passed to the catcher when one was given.
    private void handleException(Throwable e) {
        if (e instanceof EscapeException) {
            Timber.tag(SafeHandlerThread.class.getName()).d("%s (INTENTIONAL)", e.getMessage());
        } else {
            Timber.tag(SafeHandlerThread.class.getName()).e(e);
            KakaoI.getSuite().getSystemManager().onException(e, ThrowableUtils.getExceptionMessageDetail(e));
            if (exceptionCatcher != null) {
                exceptionCatcher.onExceptionCaught(e);
            }
        }
    }

    private boolean runSafely(Runnable runnable, Runnable failure) {
        try {
            runnable.run();
            return true;
        } catch (Throwable t) {
            // looper 가 준비되기 전에 발생한 exception 은 그대로 던진다
            if (looperPrepared) {
                handleException(t);
                if (failure != null) {
                    failure.run();
                }
                return false;
            } else {
                throw t;
            }
        }
    }

    @Override
    protected void onLooperPrepared() {
        looperPrepared = true;
    }

    @Override
    public void run() {
        runSafely(super::run, () -> {
            // looper 가 정상 종료될 때까지 다시 loop 한다
            while (!runSafely(Looper::loop, null)) ;
        });
    }

    public interface ExceptionCatcher {
        void onExceptionCaught(Throwable throwable);
    }
}
