/*
 * Contract for a payment platform: start it with a listener, then pay for products or query.
 */
package com.qo.qsdk.base;

import android.app.Activity;

//支付平台接口
public interface IPay {
    void start(Activity activity, IPayListener payListener);//平台初始化接口
    void pay(Activity activity, String productId, String access_token, IPayListener payListener);
    void query(Activity activity);
}
