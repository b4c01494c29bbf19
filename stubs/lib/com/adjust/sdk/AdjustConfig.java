// Stand-in for the Adjust SDK 4 (not the real library): the settings handed to Adjust.onCreate.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final String mAppToken;
    private final String mEnvironment;
    private boolean mSendInBackground;
    private OnAttributionChangedListener mAttributionListener;
    private LogLevel mLogLevel;
    private long mSecretId;

    public AdjustConfig(Context context, String appToken, String environment) {
        mAppToken = appToken;
        mEnvironment = environment;
    }

    public void setSendInBackground(boolean sendInBackground) {
        mSendInBackground = sendInBackground;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        mAttributionListener = listener;
    }

    public void setLogLevel(LogLevel logLevel) {
        mLogLevel = logLevel;
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
        mSecretId = secretId;
    }

    @Override
    public String toString() {
        return "AdjustConfig{appToken=" + mAppToken + ", environment=" + mEnvironment
                + ", sendInBackground=" + mSendInBackground + ", logLevel=" + mLogLevel
                + ", secretId=" + mSecretId + ", attributionListener=" + (mAttributionListener != null) + "}";
    }
}
