// Stand-in for the async HTTP client library (not the real library): writes the body of a
// successful (2xx) response to dir + name, then calls onSuccess(statusCode, name) on the main
// thread; any other status or error deletes the partial file and calls onFailure(error, name).
package com.loopj.wanmei.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class BinaryHttpResponseHandler {

    private final String mName;
    private final String mDir;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BinaryHttpResponseHandler(String name, String dir) {
        mName = name;
        mDir = dir;
    }

    public void onSuccess(int statusCode, String key) {
    }

    public void onFailure(Throwable error, String key) {
    }

    void receive(HttpURLConnection conn) throws IOException {
        final int status = conn.getResponseCode();
        if (status < 200 || status >= 300) {
            throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
        }
        File target = new File(mDir + mName);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in = conn.getInputStream();
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            target.delete();
            throw e;
        } finally {
            in.close();
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(status, mName);
            }
        });
    }

    void sendFailure(final Throwable error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(error, mName);
            }
        });
    }
}
