package com.dorrolin.shihun.clientlog;

public interface ThreadExecutor {
    public void submit(Runnable runnable);
    /**
     * LogSender passes 10 * 1000 as the delay.
     */
    public void schedule(Runnable runnable, long millis);
    public void teardown();
}
