package com.dorrolin.shihun.clientlog;

import android.util.Log;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tasks one at a time, in order, on one background thread. schedule's delay is in
 * milliseconds, like the durations in Constants.
 */
public class LogSingleThreadScheduler implements ThreadExecutor {
    private final ScheduledThreadPoolExecutor executor;

    public LogSingleThreadScheduler(final String name) {
        executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, Constants.THREAD_PREFIX + "-" + name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Override
    public void submit(Runnable runnable) {
        executor.submit(guarded(runnable));
    }

    @Override
    public void schedule(Runnable runnable, long millis) {
        executor.schedule(guarded(runnable), millis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void teardown() {
        executor.shutdownNow();
    }

    // The executor would keep a task's exception in a future nobody reads; it is logged instead.
    private static Runnable guarded(final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    Log.e(Constants.LOGTAG, "log task failed", t);
                }
            }
        };
    }
}
