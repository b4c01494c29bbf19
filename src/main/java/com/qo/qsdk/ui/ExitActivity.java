/*
 * Hosts the exit-confirmation view and forwards its choice to the QSDK singleton. Confirming
 * reports exit success and cancelling reports exit close, and both pass this activity.
 */
package com.qo.qsdk.ui;

import android.os.Bundle;

import com.qo.qsdk.QSDK;
import com.qo.qsdk.ui.base.ExitView;

public class ExitActivity extends BaseActivity {
    private ExitView mExitView;
    QSDKListener mQSDKListener = new QSDKListener() {
        @Override
        public void onExitSuccess() {
            QSDK.getInstance().onResultExitSuccess(ExitActivity.this);
        }

        @Override
        public void onExitCancel() {
            QSDK.getInstance().onResultExitClose(ExitActivity.this);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExitView = new ExitView(this, mQSDKListener);
    }

    @Override
    public void onBackPressed() {
        if (mQSDKListener != null) {
            // A back press counts as cancelling, so the SDK is told before the activity finishes.
            mQSDKListener.onExitCancel();
        }
        super.onBackPressed();
    }

}
