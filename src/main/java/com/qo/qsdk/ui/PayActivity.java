/*
 * Runs one purchase. onCreate asks the server to create an order from the static mPayParams and
 * the user token, then hands the response to the IPay implementation. A successful payment is
 * verified with the server before the result is reported. paySuccess, payFail and payCancel each
 * hide the loading dialog, report to QSDK and finish on the UI thread.
 */
package com.qo.qsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qo.qsdk.QSDK;
import com.qo.qsdk.base.IPay;
import com.qo.qsdk.base.IPayConsumeListener;
import com.qo.qsdk.base.IPayExecResultListener;
import com.qo.qsdk.base.IPayListener;
import com.qo.qsdk.base.PayError;
import com.qo.qsdk.base.PayType;
import com.qo.qsdk.http.QCommonResultBean;
import com.qo.qsdk.http.QResultCallback;
import com.qo.qsdk.http.QSDKHttp;
import com.qo.qsdk.model.VerifyResult;
import com.qo.qsdk.param.PayParams;
import com.qo.qsdk.utils.LogManager;
import com.qo.qsdk.utils.QSDKHelper;

public class PayActivity extends BaseActivity {
    /**
     * Set by start() before launch and cleared in onDestroy once the activity finishes. A new
     * process has none, so an activity restored there finishes at once.
     */
    public static PayParams mPayParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without params there is nothing to charge, so the activity finishes before any network
        // call.
        if (mPayParams == null) {
            finish();
            return;
        }
        // The dialog stays up through order creation, payment and verification; only the three
        // result methods hide it.
        showLoading();
        // The order is tied to the logged-in user's token. Its body string is passed to iPay.pay
        // along with the product id.
        QSDKHttp.getInstance().paymentGenOrder(this, QSDKHelper.getInstance().getUserInfoModel(this).getToken(), mPayParams.getProductId(), mPayParams.getOrderNo(), mPayParams.getExtend(), mPayParams.getServerId(), mPayParams.getRoleId(), mPayParams.getRoleName(), new QResultCallback<QCommonResultBean<String>>() {
            @Override
            public void onSuccess(QCommonResultBean<String> response) {
                IPay iPay = QSDK.getInstance().getPay(PayActivity.this);
                if (iPay != null) {
                    iPay.pay(PayActivity.this, mPayParams.getProductId(), response.getBody(), new IPayListener() {
                        @Override
                        public void onCancel() {
                            payCancel();
                        }

                        @Override
                        public void onSuccess(IPayExecResultListener iPayExecResultListener, PayType payType, String orderNo, String purchaseToken) {
                            reqVerifyPay(iPayExecResultListener, payType, orderNo, purchaseToken);
                        }

                        @Override
                        public void onFail(PayError error, String msg) {
                            // The error's ordinal becomes the reported code, so codes follow the
                            // declaration order of PayError.
                            payFail(error.ordinal(), msg);
                        }
                    });
                } else {
                    // When no payment implementation is available, failure is reported with code
                    // 1002.
                    payFail(1002, "pay error");
                }
            }

            @Override
            public void onError(int code, String msg) {
                payFail(code, msg);
            }
        });
    }

    /**
     * The server checks the purchase token and order number. The provider's exec-result listener
     * is then told whether to complete the purchase, and on success it receives a consume
     * listener.
     */
    private void reqVerifyPay(IPayExecResultListener iPayExecResultListener, PayType payType, String orderNo, String purchaseToken) {
        QSDKHttp.getInstance().verifyPay(this, purchaseToken, orderNo, new QResultCallback<QCommonResultBean<VerifyResult>>() {
            @Override
            public void onSuccess(QCommonResultBean<VerifyResult> response) {
                if (iPayExecResultListener != null) {
                    // Both consume outcomes report success, because the server has already
                    // verified the purchase.
                    iPayExecResultListener.onSuccess(new IPayConsumeListener() {
                        @Override
                        public void onSuccess() {
                            paySuccess(response.getBody());
                        }

                        @Override
                        public void onFail() {
                            paySuccess(response.getBody());
                        }
                    });
                } else {
                    paySuccess(response.getBody());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (iPayExecResultListener != null) {
                    // The provider hears about the failure before the failure is reported to QSDK.
                    iPayExecResultListener.onFail();
                }
                payFail(code, msg);
            }
        });
    }


    private void paySuccess(VerifyResult result) {
        // Network and provider callbacks may arrive off the main thread, so dialog and finish
        // calls are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogManager.getInstance().purchase(PayActivity.this, result.getCurrency(), result.getAmount(), result.getProduct_id());
                // A second event is logged only for a positive sev amount; with sev 0 only the
                // purchase is logged.
                if (result.getSev() > 0) {
                    LogManager.getInstance().purchaseSev(PayActivity.this, result.getSev_currency(), result.getSev(), result.getProduct_id());
                }
                hideLoading();
                QSDK.getInstance().paymentSuccess();
                finish();
            }
        });
    }

    private void payFail(int error, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                QSDK.getInstance().paymentFail(error, msg);
                finish();
            }
        });
    }

    private void payCancel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                QSDK.getInstance().paymentCancel();
                finish();
            }
        });
    }

    public static void start(Activity activity, PayParams params) {
        // Set before launch so onCreate can read it. Calling start again before the first activity
        // finishes replaces the shared params.
        mPayParams = params;
        activity.startActivity(new Intent(activity, PayActivity.class));
    }

    @Override
    public void onBackPressed() {
        // A back press counts as cancelling: cancel is reported before the activity finishes.
        payCancel();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cleared so a later start() must supply fresh params; kept while the activity is recreated.
        if (isFinishing()) mPayParams = null;
        super.onDestroy();
    }
}
