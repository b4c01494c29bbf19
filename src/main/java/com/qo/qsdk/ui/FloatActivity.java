/*
 * Shows a FloatView with a title and URL taken from intent extras. Closing finishes the activity,
 * and refreshing shows the view again from the same extras.
 */
package com.qo.qsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qo.qsdk.ui.base.FloatView;

public class FloatActivity extends BaseActivity {
    public static final String TIP_EXTRA_TITLE = "TIP_EXTRA_TITLE";
    public static final String TIP_EXTRA_URL = "TIP_EXTRA_URL";
    private FloatView mFloatView;
    QSDKListener mQSDKListener = new QSDKListener() {
        @Override
        public void onFloatClose() {
            finish();
        }

        @Override
        public void onFloatRefresh() {
            // The title and URL are read again from the launching intent, so a refresh reloads the
            // same page.
            mFloatView.show(FloatActivity.this, getIntent().getStringExtra(TIP_EXTRA_TITLE), getIntent().getStringExtra(TIP_EXTRA_URL));
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFloatView = new FloatView(this, mQSDKListener);
        mFloatView.show(this, getIntent().getStringExtra(TIP_EXTRA_TITLE), getIntent().getStringExtra(TIP_EXTRA_URL));
    }

    /**
     * Needs an Activity because no NEW_TASK flag is added. A null title or URL is passed through
     * unchanged as an extra.
     */
    public static void show(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, FloatActivity.class);
        intent.putExtra(TIP_EXTRA_TITLE, title);
        intent.putExtra(TIP_EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (mQSDKListener != null) {
            // A back press goes through the same close handler as the view's own close action.
            mQSDKListener.onFloatClose();
        }
        super.onBackPressed();
    }

}
