package com.qo.qsdk.listener;

/**
 * description : 切换语言
 */
public interface SwitchLanguageListener {
    /**
     * do switch language success
     */
    void onSuccess();

    /**
     * on Error
     *
     * @param code errc code
     * @param msg  errc message
     */
    void onError(int code, String msg);
}
