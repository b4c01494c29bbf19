package com.qo.qsdk.listener;

/**
 * description : 咨询、反馈回调
 */
public interface CustomerResultListener {
    /**
     * do Success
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
