/*
 * Payment platform identifier passed with a successful purchase to IPayListener.onSuccess.
 */
package com.qo.qsdk.base;

public enum PayType {
    Google,
    One,
    Samung
}
