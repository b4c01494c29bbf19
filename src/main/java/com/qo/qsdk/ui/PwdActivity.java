/*
 * Password-help screen. The "again" and close actions finish it, while the service action opens
 * customer service through QSDK.showService with a null second argument.
 */
package com.qo.qsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qo.qsdk.QSDK;
import com.qo.qsdk.ui.base.PwdView;

public class PwdActivity extends BaseActivity {
    public static final String TIP_EXTRA = "TIP_EXTRA";
    private PwdView mPwdView;

    QSDKListener mQSDKListener = new QSDKListener() {
        @Override
        public void onPwdAgain() {
            finish();
        }

        @Override
        public void onPwdService() {
            QSDK.getInstance().showService(PwdActivity.this, null);
        }

        @Override
        public void onPwdClose() {
            finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPwdView = new PwdView(this, mQSDKListener);
        mPwdView.show(this);
    }

    /**
     * Needs an Activity context. No extras are added, so TIP_EXTRA is not set here.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PwdActivity.class));
    }

    @Override
    public void onBackPressed() {
        if (mQSDKListener != null) {
            // A back press goes through the same close handler as the view, which already calls
            // finish.
            mQSDKListener.onPwdClose();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mPwdView != null) {
            // The view is hidden while the activity still exists, before super tears it down.
            mPwdView.hide(this);
        }
        super.onDestroy();
    }
}
