package com.qo.qsdk;

import com.qo.qsdk.config.QSDKLanguage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Languages the SDK screens have texts for (see utils.Language); the first is the fallback.
 */
public class QSDKSupportLanguage {
    private static final List<QSDKLanguage> SUPPORT_LANGUAGES = Collections.unmodifiableList(
            Arrays.asList(QSDKLanguage.Vietnamese, QSDKLanguage.Chinese, QSDKLanguage.English));

    public static List<QSDKLanguage> getSupportLanguages() {
        return SUPPORT_LANGUAGES;
    }
}
