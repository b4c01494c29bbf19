// Stand-in for Google Play Billing, SkuDetails API (not the real library). No store here: the
// connection always succeeds, every queried product id is found, and a billing flow charges
// nothing: it ends USER_CANCELED on the PurchasesUpdatedListener. queryPurchasesAsync finds none.
// Only a test may make a flow succeed, by calling approveNextPurchase() first; that one flow then
// ends OK with a Purchase, and consuming its token answers OK. Listeners are called on the main
// thread, after the current message, as on a device.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    private static final String TAG = "BillingClient";

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTED = 2;

        private ConnectionState() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private static boolean sApproveNext;
    /** Tokens of approved purchases not yet consumed. */
    private static final Set<String> sOwnedTokens = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Test-only: makes the next launchBillingFlow (of any client) end OK with a PURCHASED Purchase
     * instead of USER_CANCELED. Never called by the app; without it no purchase is ever approved.
     */
    public static synchronized void approveNextPurchase() {
        sApproveNext = true;
    }

    private static synchronized boolean takeApproval() {
        boolean approve = sApproveNext;
        sApproveNext = false;
        return approve;
    }

    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mConnectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private boolean mPendingPurchases;
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases() {
            mPendingPurchases = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            if (!mPendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled");
            }
            return new BillingClient(mListener);
        }
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mConnectionState = ConnectionState.CONNECTED;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<Purchase>());
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.mSkus) {
            details.add(new SkuDetails(sku));
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.mSkuDetails.getSku();
        if (!takeApproval()) {
            Log.i(TAG, "billing flow for " + sku + ": not paid (USER_CANCELED)");
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "not paid"), null);
                }
            });
            return new BillingResult(BillingResponseCode.OK, "");
        }
        final Purchase purchase;
        try {
            purchase = makePurchase(sku, params.mObfuscatedAccountId);
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        sOwnedTokens.add(purchase.getPurchaseToken());
        Log.i(TAG, "billing flow for " + sku + ": approved by test, order " + purchase.getOrderId());
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.mPurchaseToken;
        final BillingResult result = sOwnedTokens.remove(token)
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token to consume");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, token);
            }
        });
    }

    private static Purchase makePurchase(String sku, String obfuscatedAccountId) throws JSONException, NoSuchAlgorithmException {
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA.0000-" + (1000 + new Random().nextInt(9000)) + "-" + (1000 + new Random().nextInt(9000)));
        json.put("productId", sku);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
        json.put("purchaseToken", UUID.randomUUID().toString().replace("-", ""));
        json.put("obfuscatedAccountId", obfuscatedAccountId);
        String originalJson = json.toString();
        // No store key here: the stand-in "signature" is the SHA-256 of the JSON, in Base64.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
        return new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP));
    }
}
