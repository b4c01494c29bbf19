/*
 * Callback pair reporting whether consuming a completed purchase succeeded or failed.
 */
package com.qo.qsdk.base;

public interface IPayConsumeListener {
    void onSuccess();
    void onFail();
}
