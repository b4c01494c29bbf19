/*
 * Integer event ids used with Publisher.publish and @QSDKSubscribe, such as the language change.
 */
package com.qo.qsdk.event;

public class QSDKEvent {
    public static final int CHANGE_LANGUAGE = 1;
}
