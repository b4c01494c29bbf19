/*
 * Supported languages, each holding two codes: toString gives the general locale code and
 * getAppleLocale the second one, which differs only for Vietnamese ("vn" versus "vi").
 */
package com.qo.qsdk.config;

public enum QSDKLanguage {
    Vietnamese("vn", "vi"),
    Chinese("zh", "zh"),
    English("en", "en");

    private String locale;
    private String localeApple;

    QSDKLanguage(String localeTemp, String localeAppleTemp) {
        locale = localeTemp;
        localeApple = localeAppleTemp;
    }

    @Override
    public String toString() {
        return locale;
    }

    public String getAppleLocale() {
        return localeApple;
    }
}
