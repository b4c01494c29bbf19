package com.dorrolin.shihun.clientlog;

import android.util.Log;

import java.util.Locale;

/**
 * Writes to the Android log under Constants.LOGTAG. Debug lines are shown until the level is
 * raised by setLogLevelString.
 */
public class DebugLogger implements ILogger {
    private int logLevel = Log.DEBUG;

    /**
     * Level names: "verbose", "debug", "info", "warn", "error", "assert", "suppress" (nothing).
     * An unknown name keeps the current level. In production only errors and above are shown.
     */
    public void setLogLevelString(String logLevelString, boolean markAsProduction) {
        if (logLevelString != null) {
            String name = logLevelString.trim().toLowerCase(Locale.US);
            if (name.equals("verbose")) {
                logLevel = Log.VERBOSE;
            } else if (name.equals("debug")) {
                logLevel = Log.DEBUG;
            } else if (name.equals("info")) {
                logLevel = Log.INFO;
            } else if (name.equals("warn")) {
                logLevel = Log.WARN;
            } else if (name.equals("error")) {
                logLevel = Log.ERROR;
            } else if (name.equals("assert")) {
                logLevel = Log.ASSERT;
            } else if (name.equals("suppress")) {
                logLevel = Log.ASSERT + 1;
            }
        }
        if (markAsProduction && logLevel < Log.ERROR) {
            logLevel = Log.ERROR;
        }
    }

    @Override
    public void debug(String message, Object... parameters) {
        if (logLevel <= Log.DEBUG) {
            Log.d(Constants.LOGTAG, format(message, parameters));
        }
    }

    @Override
    public void error(String message, Object... parameters) {
        if (logLevel <= Log.ERROR) {
            Log.e(Constants.LOGTAG, format(message, parameters));
        }
    }

    private static String format(String message, Object... parameters) {
        if (parameters == null || parameters.length == 0) {
            return message;
        }
        return String.format(Locale.US, message, parameters);
    }
}
