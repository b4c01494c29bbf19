package com.qo.qsdk.listener;

/**
 * description : 历史账号回调
 */
public interface HistoryResultListener {
    /**
     * on close
     */
    void onClose();

    /**
     * on success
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
