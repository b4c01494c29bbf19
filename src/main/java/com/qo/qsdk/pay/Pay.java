/*
 * Wraps Google Play Billing for one-time in-app products behind IPay, using one shared instance
 * with one lazily built BillingClient. pay connects, looks up the product and launches the
 * purchase flow. The outcome arrives later in the client's purchase-update listener, which hands
 * bought items to notifyServer or reports cancel or failure to the listener stored by pay. query
 * replays bought but unconsumed items to the listener given in start. notifyServer gives the
 * purchase token to the chosen listener and consumes the purchase once that listener reports
 * success.
 */
package com.qo.qsdk.pay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.qo.qsdk.base.IPay;
import com.qo.qsdk.base.IPayConsumeListener;
import com.qo.qsdk.base.IPayExecResultListener;
import com.qo.qsdk.base.IPayListener;
import com.qo.qsdk.base.PayError;
import com.qo.qsdk.base.PayType;

import java.util.ArrayList;
import java.util.List;

public class Pay implements IPay {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile Pay INSTANCE;
    private final static String TAG = "Pay";
    private BillingClient mBillingClient;
    /**
     * mPayListener belongs to the current pay call and is cleared after cancel, failure or
     * consume; mInitPayListener is kept from start and receives purchases found by query.
     */
    private IPayListener mPayListener,mInitPayListener;

    public static Pay getInstance() {

        // The outer check skips locking once the instance exists; the inner re-check stops two
        // threads that both saw null from building two instances.
        if (INSTANCE == null) {
            synchronized (Pay.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Pay();
                }
            }
        }


        return INSTANCE;
    }

    @Override
    public void start(Activity activity, IPayListener iPayListener) {
        // Only stores the listener; no connection is opened here, so start must run before query
        // for cached purchases to have a receiver.
        mInitPayListener = iPayListener;
    }

    @Override
    public void query(Activity activity) {
        // Reuses an open connection, otherwise connects first; if setup returns a non-OK code or
        // disconnects, nothing is queried and no listener is told.
        if (getClient(activity).getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            queryCachePurchases(activity);
        } else {
            getClient(activity).startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryCachePurchases(activity);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }

    /**
     * 查询本地完成未消耗订单
     */
    private void queryCachePurchases(final Activity activity) {
        // Only INAPP items are queried; each purchase in the PURCHASED state goes to notifyServer
        // with toServer true, so the start listener receives it, while pending ones are skipped.
        getClient(activity).queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (final Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            notifyServer(true, activity, purchase);
                        }
                    }
                }
            }
        });
    }

    private void notifyServer(boolean toServer,final Activity activity, final Purchase purchase){
        IPayListener payListener;
        // False selects the listener of the current pay call, true the one from start; if the
        // chosen one is null the purchase is neither reported nor consumed here.
        if (!toServer){
            payListener = mPayListener;
        }else {
            payListener = mInitPayListener;
        }
        // The listener receives the platform type, the account id set at launch (the orderNo from
        // pay) and the purchase token; it must call onSuccess on the result listener to trigger
        // consumption.
        if (payListener!=null) payListener.onSuccess(new IPayExecResultListener() {
            @Override
            public void onSuccess(final IPayConsumeListener iPayConsumeListener) {
                // Consuming by token lets the same product be bought again and removes it from
                // later query results.
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                getClient(activity).consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String s) {
                        String responseCode = "";
                        // 0 is BillingResponseCode.OK; either way the outcome is only logged.
                        if (billingResult.getResponseCode()==0) {
                            responseCode = "onConsumeResponse,code=BillingResponseCode.OK";
                        }else {
                            responseCode = "onConsumeResponse=getDebugMessage==" + billingResult.getDebugMessage();
                        }
                        Log.e(TAG, responseCode);
                        // The consume listener is notified whatever the consume result was, and
                        // then the pay listener is cleared.
                        if (iPayConsumeListener!=null) iPayConsumeListener.onSuccess();
                        mPayListener = null;
                    }
                });
            }

            @Override
            public void onFail() {
                // On rejection the purchase stays unconsumed, so a later query can deliver it
                // again to the start listener.
                mPayListener = null;
            }
        }, PayType.Google,purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getPurchaseToken());
    }

    /**
     * Reports at most once per pay call because the listener is nulled after onFail. The message
     * is "code:debugMessage", e.g. code 6 with message "x" gives "6:x".
     */
    private void payFail(PayError code,String msg){
        if (mPayListener!=null){
            mPayListener.onFail(code,msg);
            mPayListener=null;
        }
    }


    @Override
    public void pay(final Activity activity, final String productId, final String orderNo, final IPayListener iPayListener) {
        // Replaces any earlier pay listener, so a result still pending from a previous call is
        // delivered to this one.
        mPayListener = iPayListener;
        // A new connection is started on every pay call, even when already connected.
        getClient(activity).startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    payFail(PayError.OTHER_ERROR,billingResult.getResponseCode()+":"+billingResult.getDebugMessage());
                    return;
                }
                // Requests details for exactly the one productId, as an INAPP item.
                List<String> skuList = new ArrayList<>();
                skuList.add(productId);
                SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
                skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                getClient(activity).querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        Log.e(TAG, "onSkuDetailsResponse:code=>" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                        // 商品获取成功
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            Log.e(TAG, "获取商品成功");
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                // Only an exact sku match launches the flow; if nothing matches or
                                // the query fails, control falls through to payFail.
                                if (sku.equals(productId)) {
                                    // orderNo is stored as the purchase's account id and read back
                                    // from the purchase in notifyServer.
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .setObfuscatedAccountId(orderNo)
                                            .build();
                                    // This code only says whether the flow opened; the purchase
                                    // outcome arrives in onPurchasesUpdated. Non-OK codes are
                                    // logged and the method returns without calling payFail.
                                    int iResponseCode = getClient(activity).launchBillingFlow(activity, flowParams).getResponseCode();
                                    if (iResponseCode != BillingClient.BillingResponseCode.OK) {
                                        if (iResponseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                                            Log.e(TAG, "未能購買,正在處理上一筆訂單");
                                        } else {
                                            Log.e(TAG, "Current region does not support Google payments");
                                        }
                                    }
                                    return;
                                }
                            }
                        }
                        payFail(PayError.OTHER_ERROR,billingResult.getResponseCode()+":"+billingResult.getDebugMessage());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect during setup reports NOT_INIT to the pending pay listener.
                payFail(PayError.NOT_INIT,"google service failed to open");
            }
        });
    }

    private BillingClient getClient(final Activity activity) {
        // Built once, capturing the activity of the first call; the update listener and its
        // notifyServer calls use that activity, not ones passed later.
        if (mBillingClient==null){
            mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    Log.e(TAG, "onPurchasesUpdated:code=>" + billingResult.getResponseCode() + ",msg:" + billingResult.getDebugMessage());
                    // On OK, each PURCHASED item goes to the pay listener through
                    // notifyServer(false); pending purchases are not reported here.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        Log.e(TAG, "Purchase success");
                        // 处理购买的商品
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                notifyServer(false, activity, purchase);
                            }
                        }
                    }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
                        Log.e(TAG, "Purchase cancel");
                        // USER_CANCELED calls onCancel once and clears the listener; every other
                        // non-OK code goes to payFail.
                        if (mPayListener!=null){
                            mPayListener.onCancel();
                            mPayListener =null;
                        }
                    } else{
                        Log.e(TAG, "Pay result error,code=" + billingResult.getResponseCode() + "errorMsg=" + billingResult.getDebugMessage());
                        payFail(PayError.OTHER_ERROR,billingResult.getResponseCode()+":"+billingResult.getDebugMessage());
                    }

                }
            }).build();
        }
        return mBillingClient;
    }


}
