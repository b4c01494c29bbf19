package fendebex.framework.enumtype;

/**
 * Results of ShareResultListener.onShareResult. This channel's share plugin reports none.
 */
public enum ShareResultCode {
}
