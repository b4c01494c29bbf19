package com.dorrolin.shihun.game;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

/**
 * COS temporary credentials: the secret id/key, session token and validity window (seconds) that
 * the game got from its own server for one upload.
 */
public class MyCredentialProvider extends BasicLifecycleCredentialProvider {
	private final String tmpSecretId;
	private final String tmpSecretKey;
	private final String sessionToken;
	private final long startTime;
	private final long expiredTime;

	public MyCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken,
								long startTime, long expiredTime) {
		this.tmpSecretId = tmpSecretId;
		this.tmpSecretKey = tmpSecretKey;
		this.sessionToken = sessionToken;
		this.startTime = startTime;
		this.expiredTime = expiredTime;
	}

	@Override
	protected QCloudCredentials fetchNewCredentials() {
		return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
	}
}
