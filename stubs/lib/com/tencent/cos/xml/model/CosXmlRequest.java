// Stand-in for the Tencent COS SDK (not the real library): base of the requests, with the bucket
// and progress listener.
package com.tencent.cos.xml.model;

import com.tencent.cos.xml.listener.CosXmlProgressListener;

public abstract class CosXmlRequest {

    private final String mBucket;
    private CosXmlProgressListener mProgressListener;

    protected CosXmlRequest(String bucket) {
        mBucket = bucket;
    }

    public String getBucket() {
        return mBucket;
    }

    public void setProgressListener(CosXmlProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    public CosXmlProgressListener getProgressListener() {
        return mProgressListener;
    }
}
