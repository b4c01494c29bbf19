// Stand-in for the Tencent Cloud core library (not the real library): temporary credentials with a
// session token, valid until expiredTime (seconds since 1970).
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudCredentials {

    private final String mSecretId;
    private final String mSecretKey;
    private final String mToken;
    private final long mStartTime;
    private final long mExpiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        mSecretId = secretId;
        mSecretKey = secretKey;
        mToken = token;
        mStartTime = startTime;
        mExpiredTime = expiredTime;
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() / 1000 < mExpiredTime;
    }

    @Override
    public String toString() {
        return "SessionQCloudCredentials{secretId=" + mSecretId + ", token=" + mToken
                + ", valid " + mStartTime + ".." + mExpiredTime + "}";
    }
}
