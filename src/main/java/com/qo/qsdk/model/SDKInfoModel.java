/*
 * Gathers the settings the SDK runs with: language, gateway address, game id, version, device id,
 * debug switches, third-party keys, nested Apple and Firebase settings, and the InitModel that the
 * has* methods at the end consult. Most getters swap null for an empty string or a freshly built
 * object.
 */
package com.qo.qsdk.model;

import com.qo.qsdk.config.QSDKLanguage;

public class SDKInfoModel {
    private String lang;// 初始化传入语言
    private String gateway;//服务器地址
    private int gameId; // 游戏 id
    private String version;
    private String deviceId; // 设备id
    private int debug;//debug模式
    private int samsungDebug;//三星 debug模式
    private String facebookAppid; //facebookid
    private String googleClientId; //googleclientid
    private String appsflyerKey;
    private AppleModel apple;
    private FirebaseModel firebase;
    private InitModel initModel;
    /**
     * No default is supplied, so getCurrencyLang returns null until setCurrencyLang is called.
     */
    private QSDKLanguage currencyLang;

    public QSDKLanguage getCurrencyLang() {
        return currencyLang;
    }

    public void setCurrencyLang(QSDKLanguage currencyLang) {
        this.currencyLang = currencyLang;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInitModel(InitModel initModel) {
        this.initModel = initModel;
    }

    public InitModel getInitModel() {
        // When no InitModel has been set, a new one is built on every call. Its int fields default
        // to 0, so hasApple, hasFacebook, hasGoogle and hasGuest all return false, and setters
        // called on the returned object are not kept.
        return initModel == null ? new InitModel() : initModel;
    }


    public boolean isDebug() {
        // Only exactly 1 turns debug on; 0, 2 or any other value is off.
        return this.debug == 1;
    }

    public boolean isSamsungDebug() {
        // Uses the same exact-1 rule as isDebug.
        return this.samsungDebug == 1;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public String getGateway() {
        return gateway == null ? "" : gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }


    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getLang() {
        return lang == null ? "" : lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getFacebookAppid() {
        return facebookAppid == null ? "" : facebookAppid;
    }

    public void setFacebookAppid(String appid) {
        this.facebookAppid = appid;
    }

    public String getGoogleClientId() {
        return googleClientId == null ? "" : googleClientId;
    }

    public void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    public String getAppsflyerKey() {
        return appsflyerKey == null ? "" : appsflyerKey;
    }

    public void setAppsflyerKey(String appsflyerKey) {
        this.appsflyerKey = appsflyerKey;
    }

    public AppleModel getApple() {
        return apple == null ? new AppleModel() : apple;
    }

    public void setApple(AppleModel apple) {
        this.apple = apple;
    }

    public FirebaseModel getFirebase() {
        // The fallback FirebaseModel is an inner instance bound to this SDKInfoModel, and it is
        // rebuilt on each call while firebase is null.
        return firebase == null ? new FirebaseModel() : firebase;
    }

    public void setFirebase(FirebaseModel firebase) {
        this.firebase = firebase;
    }

    /**
     * Non-static and package-private, so each instance belongs to an enclosing SDKInfoModel and
     * code outside this package cannot name the type. Its getters swap null for an empty string.
     */
    class FirebaseModel {
        private String id;
        private String key;
        private String gcmSenderId;

        public String getKey() {
            return key == null ? "" : key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGcmSenderId() {
            return gcmSenderId == null ? "" : gcmSenderId;
        }

        public void setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
        }

    }

    /**
     * Static nested holder for the Apple client id and redirect URI. Both read back as empty
     * strings when unset.
     */
    public static class AppleModel {
        private String clientId;
        private String redirectUri;

        public String getClientId() {
            return clientId == null ? "" : clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getRedirectUri() {
            return redirectUri == null ? "" : redirectUri;
        }

        public void setRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
        }
    }

    public boolean hasApple() {
        // Enabled only when the InitModel flag is exactly 1, and a missing InitModel counts as 0.
        // The three methods below apply the same rule to their own flags.
        return getInitModel().getApple_login() == 1;
    }

    public boolean hasFacebook() {
        return getInitModel().getFacebook_login() == 1;
    }

    public boolean hasGoogle() {
        return getInitModel().getGoogle_login() == 1;
    }

    public boolean hasGuest() {
        return getInitModel().getGuest_login() == 1;
    }
}
