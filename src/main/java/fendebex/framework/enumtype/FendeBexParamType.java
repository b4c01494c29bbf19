package fendebex.framework.enumtype;

/**
 * Type tag of a FendeBexParam: which of its getters holds the value.
 */
public enum FendeBexParamType {
    kParamTypeNull,
    kParamTypeInt,
    kParamTypeDouble,
    kParamTypeBool,
    kParamTypeString,
}
