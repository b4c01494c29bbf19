package com.qo.qsdk.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls one @QSDKSubscribe method of a receiver with the published params.
 */
public class Dispatcher implements IDispatcher {
    private final Object mTarget;
    private final Method mMethod;

    public Dispatcher(Object target, Method method) {
        mTarget = target;
        mMethod = method;
    }

    /**
     * Subscriber methods are usually package-private members of anonymous classes, hence
     * setAccessible. Returns false when the call fails.
     */
    @Override
    public boolean dispatch(Object... params) {
        try {
            mMethod.setAccessible(true);
            mMethod.invoke(mTarget, params);
            return true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }
}
