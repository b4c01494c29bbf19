package fendebex.framework.enumtype;

/**
 * Results the IAP plugin reports through PayResultListener.onPayResult.
 */
public enum PayResultCode {
    kPaySuccess,
    kPayOrderSuccess,   // 下单成功
}
