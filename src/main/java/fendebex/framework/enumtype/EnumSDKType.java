package fendebex.framework.enumtype;

/**
 * SDK kinds; FendeBexAgent.getSDKType returns the ordinal.
 */
public enum EnumSDKType {
    kSDKType_ldaz,
}
