// Stand-in for Firebase Cloud Messaging (not the real library): one push message, made with
// Builder (by a test, since nothing pushes here).
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String mFrom;
    private final String mTo;
    private final String mMessageId;
    private final long mSentTime;
    private final Map<String, String> mData;
    private final Notification mNotification;

    private RemoteMessage(Builder b) {
        mFrom = b.mFrom;
        mTo = b.mTo;
        mMessageId = b.mMessageId;
        // Sent time is the moment build() runs, unlike FCM, where it comes with the message from
        // the server.
        mSentTime = System.currentTimeMillis();
        // This is the builder's map itself, so addData after build() also changes this message's
        // data.
        mData = b.mData;
        mNotification = b.mNotification;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public long getSentTime() {
        return mSentTime;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    @Override
    public String toString() {
        return "RemoteMessage{from=" + mFrom + ", to=" + mTo + ", id=" + mMessageId + ", data=" + mData + "}";
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }

        @Override
        public String toString() {
            return "Notification{title=" + mTitle + ", body=" + mBody + "}";
        }
    }

    public static class Builder {
        private final String mTo;
        private String mFrom;
        private String mMessageId;
        private final Map<String, String> mData = new HashMap<>();
        private Notification mNotification;

        public Builder(String to) {
            mTo = to;
        }

        public Builder setFrom(String from) {
            mFrom = from;
            return this;
        }

        public Builder setMessageId(String messageId) {
            mMessageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            mData.put(key, value);
            return this;
        }

        public Builder setNotification(String title, String body) {
            mNotification = new Notification(title, body);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(this);
        }
    }
}
