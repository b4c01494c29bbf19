package com.qo.qsdk.listener;

/**
 * Callback reporting whether submitting role data succeeded or failed.
 */
public interface SubmitRoleResultListener {

    /**
     * do submit role success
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
