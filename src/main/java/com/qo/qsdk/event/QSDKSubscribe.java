/*
 * Runtime-retained method marker listing the event ids that QSDKReceiver.scanSubscriber routes to
 * that method.
 */
package com.qo.qsdk.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface QSDKSubscribe {
    int[] event();
}
