// Stand-in for the Adjust SDK 4 (not the real library): one event to track, with optional revenue.
package com.adjust.sdk;

public class AdjustEvent {

    private final String mEventToken;
    private Double mRevenue;
    private String mCurrency;
    private String mOrderId;

    public AdjustEvent(String eventToken) {
        mEventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        mRevenue = revenue;
        mCurrency = currency;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    @Override
    public String toString() {
        return "AdjustEvent{token=" + mEventToken
                + (mRevenue != null ? ", revenue=" + mRevenue + " " + mCurrency : "")
                + (mOrderId != null ? ", orderId=" + mOrderId : "") + "}";
    }
}
