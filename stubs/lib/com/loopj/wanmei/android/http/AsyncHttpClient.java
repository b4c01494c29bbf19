// Stand-in for the async HTTP client library (not the real library): GET requests with
// HttpURLConnection on the given thread pool; the handler stores the body and reports the result
// on the main thread.
package com.loopj.wanmei.android.http;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AsyncHttpClient {

    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private ExecutorService mThreadPool;
    private int mTimeout = DEFAULT_TIMEOUT;

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public void setThreadPool(ThreadPoolExecutor threadPool) {
        mThreadPool = threadPool;
    }

    /** Connect and read timeout, in milliseconds. */
    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void get(final String url, final BinaryHttpResponseHandler responseHandler) {
        if (mThreadPool == null) {
            mThreadPool = Executors.newCachedThreadPool();
        }
        final Map<String, String> headers = new LinkedHashMap<>(mHeaders);
        final int timeout = mTimeout;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                    responseHandler.receive(conn);
                } catch (Throwable e) {
                    // A failure is passed to the handler at once, with no retry, unlike the loopj
                    // client, which retries failed requests a few times before reporting them.
                    responseHandler.sendFailure(e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
