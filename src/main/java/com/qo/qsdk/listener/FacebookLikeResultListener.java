package com.qo.qsdk.listener;

/**
 * Callback for the Facebook like action: success, or an error code and message.
 */
public interface FacebookLikeResultListener {
    /**
     * on success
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
