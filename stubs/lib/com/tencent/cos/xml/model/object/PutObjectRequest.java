// Stand-in for the Tencent COS SDK (not the real library): upload of a local file to a bucket under
// a key.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

public class PutObjectRequest extends CosXmlRequest {

    private final String mKey;
    private final String mSrcPath;

    public PutObjectRequest(String bucket, String key, String srcPath) {
        super(bucket);
        mKey = key;
        mSrcPath = srcPath;
    }

    public String getKey() {
        return mKey;
    }

    public String getSrcPath() {
        return mSrcPath;
    }
}
