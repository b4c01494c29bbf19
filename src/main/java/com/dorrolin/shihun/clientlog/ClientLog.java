/*
 * Keeps one lazily built LogSender and forwards logging calls and settings to it. Call OnCreate
 * first: the sender is built only once, from the context and URL path stored when
 * getDefaultInstance first runs, and later OnCreate calls only replace the stored fields.
 */
package com.dorrolin.shihun.clientlog;

import android.content.Context;

public class ClientLog {
    private static LogSender defaultLogSender = null;
    private static Context defaultContext = null;
    private static String uploadUrlPath = null;

    private ClientLog() {

    }

    public static void OnCreate(Context context, String urlPath) {
        uploadUrlPath = urlPath;
        defaultContext = context;
        getDefaultInstance();
    }

    /**
     * Synchronized so that concurrent first calls still create a single sender.
     */
    public static synchronized LogSender getDefaultInstance() {
        if (defaultLogSender == null) {
            defaultLogSender = new LogSender(defaultContext, uploadUrlPath);
        }

        return defaultLogSender;
    }

    public static void addLogEvent(String msg) {
        getDefaultInstance().AddLogEvent(msg);
    }

    public static void setUploadUrlPath(String urlPath) {
        uploadUrlPath = urlPath;
        getDefaultInstance().SetUploadUrlPath(uploadUrlPath);
    }

    public static void setLogLevelString(String loglevel, boolean isServer)
    {
        getDefaultInstance().setLogLevelString(loglevel, isServer);
    }

    public static Context getDefaultContext() {
        return defaultContext;
    }
}
