/*
 * Single-method hook that delivers an event's parameters; QSDKReceiver.handle ignores the boolean
 * it returns.
 */
package com.qo.qsdk.event;

public interface IDispatcher {
    boolean dispatch(Object... params);
}
