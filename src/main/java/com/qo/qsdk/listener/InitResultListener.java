package com.qo.qsdk.listener;

/**
 * description : QSDK 初始化回调
 */
public interface InitResultListener {
    /**
     * do init success
     */
    void onSuccess();

    /**
     * do init error
     * @param code errc code
     * @param msg  errc message
     */
    void onError(int code, String msg);
}
