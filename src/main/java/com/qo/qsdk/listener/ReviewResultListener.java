package com.qo.qsdk.listener;

/**
 * Callback for a review request: cancelled, succeeded, or failed with code and message.
 */
public interface ReviewResultListener {
    /**
     * request review cancel
     */
    void onCancel();

    /**
     * do request review result success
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
