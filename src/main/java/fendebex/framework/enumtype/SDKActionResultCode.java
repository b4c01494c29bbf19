package fendebex.framework.enumtype;

/**
 * Results the agent reports through SDKActionListener.onSDKActionResult.
 */
public enum SDKActionResultCode {
    kSDKActionInitSuccess,
    kSDKActionInitFail,
}
