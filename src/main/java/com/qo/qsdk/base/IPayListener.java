/*
 * Purchase outcome callback; success also passes an IPayExecResultListener to report the SDK's
 * result back.
 */
package com.qo.qsdk.base;

//支付结果回调
public interface IPayListener {
    void onSuccess(IPayExecResultListener iPayExecResultListener, PayType payType, String orderId, String transaction);//成功回调
    void onFail(PayError error, String msg);//失败回调
    void onCancel();//支付取消
}
