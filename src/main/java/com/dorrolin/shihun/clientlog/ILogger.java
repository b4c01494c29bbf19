package com.dorrolin.shihun.clientlog;

/**
 * Logger of the client log code. Messages are String.format patterns with their arguments.
 */
public interface ILogger {
    public void debug(String message, Object... parameters);
    public void error(String message, Object... parameters);
}
