package com.qo.qsdk.listener;

/**
 * Callback for binding a guest account; onClose means the user dismissed binding.
 */
public interface GuestBindResultListener {

    /**
     * do cancel bind quietly
     */
    void onClose();

    /**
     * do binded success
     */
    void onSuccess(String Account);

    /**
     * on Error
     *
     * @param code errc code
     * @param msg  errc message
     */
    void onError(int code, String msg);
}
