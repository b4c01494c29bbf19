package fendebex.framework.listener;

import java.util.HashMap;

import fendebex.framework.enumtype.ShareResultCode;

/**
 * Receives the results of the share plugin.
 */
public abstract class ShareResultListener {
    public abstract void onShareResult(ShareResultCode ret, String msg, HashMap<String, String> info);
}
