/*
 * Posts an integer event id plus arbitrary parameters to subscribers.
 */
package com.qo.qsdk.event;

public interface IPublisher {
    void publish(int eventId, Object... params);
}
