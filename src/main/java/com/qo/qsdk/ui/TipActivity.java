/*
 * Shows a tip message, passed in the TIP_EXTRA extra, in a TipView. Closing the view or pressing
 * back finishes the activity.
 */
package com.qo.qsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qo.qsdk.ui.base.TipView;

public class TipActivity extends BaseActivity {
    public static final String TIP_EXTRA = "TIP_EXTRA";
    private TipView mTipView;

    QSDKListener mQSDKListener = new QSDKListener() {
        @Override
        public void onTipClose() {
            finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTipView = new TipView(this, mQSDKListener);
        mTipView.show(this, getIntent().getStringExtra(TIP_EXTRA));
    }

    /**
     * Needs an Activity context. A null tip is stored as is and reaches the view as null.
     */
    public static void tip(Activity activity, String tip) {
        Intent intent = new Intent(activity, TipActivity.class);
        intent.putExtra(TIP_EXTRA, tip);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (mQSDKListener != null) {
            // A back press goes through the same close handler as the view, which already calls
            // finish.
            mQSDKListener.onTipClose();
        }
        super.onBackPressed();
    }
}
