// Stand-in for the Tencent Cloud core library (not the real library): keeps the credentials that
// fetchNewCredentials gives and fetches new ones once they are no longer valid.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {

    private QCloudCredentials mCredentials;

    protected abstract QCloudCredentials fetchNewCredentials() throws QCloudClientException;

    @Override
    public synchronized QCloudCredentials getCredentials() throws QCloudClientException {
        if (mCredentials == null || !mCredentials.isValid()) {
            mCredentials = fetchNewCredentials();
        }
        if (mCredentials == null || !mCredentials.isValid()) {
            throw new QCloudClientException("the credentials are expired");
        }
        return mCredentials;
    }
}
