package fendebex.framework.listener;

import java.util.HashMap;

import fendebex.framework.enumtype.PayResultCode;

/**
 * Receives the results of the IAP plugin.
 */
public abstract class PayResultListener {
    public abstract void onPayResult(PayResultCode ret, String msg, HashMap<String, String> info);
}
