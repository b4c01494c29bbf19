package fendebex.framework.listener;

import java.util.HashMap;

import fendebex.framework.enumtype.SDKActionResultCode;

/**
 * Receives the results of the agent (SDK initialisation).
 */
public abstract class SDKActionListener {
    public abstract void onSDKActionResult(SDKActionResultCode ret, String msg, HashMap<String, String> info);
}
