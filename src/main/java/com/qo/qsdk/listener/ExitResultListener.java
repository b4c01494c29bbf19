package com.qo.qsdk.listener;

/**
 * description : 退出回调
 */
public interface ExitResultListener {
    /**
     * do cancel exit quietly
     */
    void onClose();

    /**
     * do exit success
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
