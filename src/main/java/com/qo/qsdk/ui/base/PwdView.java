/*
 * Runs a screen with two choice buttons, a close button and a label that it updates once a second
 * from PwdManager. The constructor replaces the activity's content with the qsdk_pwd layout before
 * init looks up views. show starts the one-second update loop and hide stops it. Each button
 * reports to the listener and then calls hide, which only stops the loop and leaves the screen in
 * place.
 */
package com.qo.qsdk.ui.base;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.qo.qsdk.ui.QSDKListener;
import com.qo.qsdk.ui.base.third.Px9TextView;
import com.qo.qsdk.ui.base.third.StrokeTextViewY;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;
import com.qo.qsdk.utils.PwdManager;

public class PwdView {
    private Activity mActivity;
    private QSDKListener mIAccountListener;

    private StrokeTextViewY mPwdLeft;
    private StrokeTextViewY mPwdRight;
    private Px9TextView mPwdTime;

    /**
     * Handler() binds to the looper of the thread that builds this object, so it must be created
     * on a thread with a looper, such as the main thread.
     */
    Handler handler = new Handler();

    public PwdView(Activity instance, QSDKListener accountListener) {
        mIAccountListener = accountListener;
        mActivity = instance;
        mActivity.setContentView(DynamicUtils.layout(mActivity, "qsdk_pwd"));

        init(instance);
    }

    private void init(final Activity activity) {
        mPwdLeft = activity.findViewById(DynamicUtils.id(mActivity, "pwdLeft"));
        mPwdLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIAccountListener != null) {
                    mIAccountListener.onPwdAgain();
                }
                hide(activity);
            }
        });
        mPwdRight = activity.findViewById(DynamicUtils.id(mActivity, "pwdRight"));
        mPwdRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIAccountListener != null) {
                    mIAccountListener.onPwdService();
                }
                hide(activity);
            }
        });

        mPwdTime = activity.findViewById(DynamicUtils.id(mActivity, "pwdTime"));

        activity.findViewById(DynamicUtils.id(mActivity, "pwdClose")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIAccountListener != null) {
                    mIAccountListener.onPwdClose();
                }
                hide(activity);
            }
        });


        refresh();
    }

    public void show(Activity instance) {
        // The first update runs one second after show. A second show without a hide in between
        // starts another chain posting the same runnable.
        handler.postDelayed(runnable, 1000);
    }


    public void hide(Activity instance) {
        // removeCallbacks drops every pending post of runnable, so a single hide ends all chains
        // that show started.
        handler.removeCallbacks(runnable);
    }


    private void refresh() {
        mPwdLeft.setText(Language.Pwd_Btn_L.toString());
        mPwdRight.setText(Language.Pwd_Btn_R.toString());
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.e("qsdk", "---------");
            if (mPwdTime != null) {
                String pwdTimer = PwdManager.getInstance().displayTime();
                // An empty timer string clears the label; any other text T appears as "(T)".
                if (pwdTimer.length() > 0) {
                    mPwdTime.setText("(" + pwdTimer + ")");
                } else {
                    mPwdTime.setText("");
                }
            }
            // Reposting itself keeps the loop running every second until hide removes it.
            handler.postDelayed(this, 1000);
        }
    };
}
