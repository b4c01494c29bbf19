// Stand-in for the Tencent COS SDK (not the real library): app id, region and debug flag of a
// COS service.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    final String mAppid;
    final String mRegion;
    final boolean mDebuggable;

    private CosXmlServiceConfig(Builder builder) {
        mAppid = builder.mAppid;
        mRegion = builder.mRegion;
        mDebuggable = builder.mDebuggable;
    }

    public static class Builder {
        private String mAppid;
        private String mRegion;
        private boolean mDebuggable;

        public Builder setAppidAndRegion(String appid, String region) {
            mAppid = appid;
            mRegion = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            mDebuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
