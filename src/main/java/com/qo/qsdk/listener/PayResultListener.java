package com.qo.qsdk.listener;

/**
 * description : 支付回调
 */
public interface PayResultListener {
    /**
     * do cancle pay quietly
     */
    void onCancel();

    /**
     * do pay success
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
