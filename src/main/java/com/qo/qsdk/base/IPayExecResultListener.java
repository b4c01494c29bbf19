/*
 * Outcome callback whose success path hands over an IPayConsumeListener for the consume step.
 */
package com.qo.qsdk.base;

//sdk结果传递
public interface IPayExecResultListener {
    void onSuccess(IPayConsumeListener iPayConsumeListener);
    void onFail();
}
