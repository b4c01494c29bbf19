// Stand-in for the Tencent Cloud core library (not the real library): gives the credentials a
// service signs its requests with.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public interface QCloudCredentialProvider {

    QCloudCredentials getCredentials() throws QCloudClientException;
}
