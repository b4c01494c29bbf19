// Stand-in for the Tencent Cloud core library (not the real library): credentials that sign
// requests, valid for a time window.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentials {

    boolean isValid();
}
