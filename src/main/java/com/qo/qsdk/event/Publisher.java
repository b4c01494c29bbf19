/*
 * Singleton event publisher: publish walks every live QSDKReceiver, scans that receiver's
 * @QSDKSubscribe methods the first time it is visited, then lets it handle the event. Receivers
 * with no method for the event id ignore it, and the holder class creates the single instance on
 * the first call to instance().
 */
package com.qo.qsdk.event;

public class Publisher implements IPublisher {

    public static Publisher instance() {
        return PublisherHolder.instance_;
    }

    /**
     * @see IPublisher#publish(int, Object...)
     */
    @Override
    public void publish(int eventId, Object... params) {
        QSDKReceiver.visit(mVisitor, eventId, params);
    }

    private QSDKReceiver.Visitor<QSDKReceiver> mVisitor = new QSDKReceiver.Visitor<QSDKReceiver>() {
        @Override
        public void visit(QSDKReceiver receiver, int eventId, Object... params) {
            if (!receiver.hasScanned()) {
                receiver.scanSubscriber(receiver);
            }
            receiver.handle(eventId, params);
        }
    };

    private static class PublisherHolder {
        private static Publisher instance_ = new Publisher();
    }
}
