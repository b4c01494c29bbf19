/*
 * Shared constants for the logging code: log and thread tags, text encoding, digest algorithm
 * names, a retry limit, and durations in milliseconds, for example THIRTY_MINUTES = 30 * 60 * 1000
 * = 1,800,000.
 */
package com.dorrolin.shihun.clientlog;

public interface Constants {

    public static final String LOGTAG = "ClientLog";
    public static final String THREAD_PREFIX = "ClientLog";

    public static final String ENCODING = "UTF-8";

    public static final int MAX_RETRY_COUNT = 6;
    public static final int TEN_SECOND = 10000;
    public static final int SOCKET_TIMEOUT = 60000;
    public static final int CONNECTION_TIMEOUT = 60000;
    /**
     * Equal to ONE_MINUTE, 60,000 ms.
     */
    public static final int MAX_WAIT_INTERVAL = 1000 * 60;

    public static final String MD5 = "MD5";
    public static final String SHA1 = "SHA-1";
    public static final String SHA256 = "SHA-256";

    public static final int THIRTY_MINUTES = 30 * 60 * 1000;
    public static final int ONE_HOUR = 60 * 60 * 1000; // 1 hour
    public static final int ONE_MINUTE = 60 * 1000;
    public static final int ONE_SECOND = 1000;

}
