// Stand-in for the Tencent COS SDK (not the real library): no cloud here. A bucket is the local
// folder <files dir>/cos/<bucket>; putObjectAsync copies the source file there under its key on a
// background thread, reporting progress, then success (CosXmlResult) or failure to the result
// listener on that thread: CosXmlClientException when the credentials or the source file fail,
// CosXmlServiceException when the bucket cannot store the object.
package com.tencent.cos.xml;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CosXmlService {

    private static final String TAG = "CosXmlService";

    private final File mRoot;
    private final CosXmlServiceConfig mConfig;
    private final QCloudCredentialProvider mCredentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        mRoot = new File(context.getFilesDir(), "cos");
        mConfig = config;
        mCredentialProvider = credentialProvider;
    }

    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                putObject(request, listener);
            }
        }, "cos-put-object").start();
    }

    private void putObject(PutObjectRequest request, CosXmlResultListener listener) {
        String key = request.getKey();
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        if (mConfig.mDebuggable) {
            Log.d(TAG, "put " + request.getSrcPath() + " -> " + request.getBucket() + "/" + key
                    + " (appid " + mConfig.mAppid + ", " + mConfig.mRegion + ")");
        }
        try {
            // This only checks that the provider can give credentials and then drops them, so
            // nothing is signed, unlike the real SDK, which signs each request with them.
            mCredentialProvider.getCredentials();
        } catch (QCloudClientException e) {
            listener.onFail(request, new CosXmlClientException(e.getMessage(), e), null);
            return;
        }
        File src = new File(request.getSrcPath());
        InputStream in;
        try {
            in = new FileInputStream(src);
        } catch (IOException e) {
            listener.onFail(request, new CosXmlClientException("cannot read " + src, e), null);
            return;
        }
        File target = new File(new File(mRoot, request.getBucket()), key);
        long total = src.length();
        long done = 0;
        try {
            try {
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buf = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        if (request.getProgressListener() != null) {
                            request.getProgressListener().onProgress(done, total);
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            target.delete();
            listener.onFail(request, null, new CosXmlServiceException("cannot store " + key + ": " + e.getMessage(), e));
            return;
        }
        if (mConfig.mDebuggable) {
            Log.d(TAG, "stored " + done + " bytes at " + target);
        }
        // Status 200 OK is fixed here and the URL points at the local copy, where the real SDK
        // reports the service's reply and the object's address in the bucket.
        listener.onSuccess(request, new CosXmlResult(200, "OK", "file://" + target.getAbsolutePath()));
    }
}
