package com.qo.qsdk.listener;

/**
 * Callback for switching accounts; onSuccess receives the did string.
 */
public interface SwitchAccountResultListener {
    /**
     * do cancel switch quietly
     */
    void onCancel();

    /**
     * do switch success
     */
    void onSuccess(String did);

    /**
     * on Error
     *
     * @param code errc code
     * @param msg  errc message
     */
    void onError(int code, String msg);
}
