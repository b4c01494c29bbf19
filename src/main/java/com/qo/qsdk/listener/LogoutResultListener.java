package com.qo.qsdk.listener;

/**
 * description : 登出回调
 */
public interface LogoutResultListener {


    /**
     * do logout success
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
