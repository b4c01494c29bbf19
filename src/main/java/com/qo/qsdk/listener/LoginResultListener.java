package com.qo.qsdk.listener;

/**
 * description : 登录回调
 */
public interface LoginResultListener {

    /**
     * do cancel login quietly
     */
    void onCancel();

    /**
     * do login success
     *
     * @param QsloginId qsdk login id
     */
    void onSuccess(String QsloginId);

    /**
     * on Error
     *
     * @param code errc code
     * @param msg  errc message
     */
    void onError(int code, String msg);
}
