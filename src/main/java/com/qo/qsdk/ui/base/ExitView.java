/*
 * Builds the exit confirmation screen by replacing the activity's content with the qsdk_exit
 * layout and wiring its two controls to the QSDKListener: the button reports onExitSuccess and the
 * close view reports onExitCancel. refresh fills the account from QSDKHelper's stored user and the
 * button text from Language. It runs at construction and on each show.
 */
package com.qo.qsdk.ui.base;

import android.app.Activity;
import android.view.View;

import com.qo.qsdk.model.UserModel;
import com.qo.qsdk.ui.QSDKListener;
import com.qo.qsdk.ui.base.third.Px9TextView;
import com.qo.qsdk.ui.base.third.StrokeTextView;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;
import com.qo.qsdk.utils.QSDKHelper;

/**
 * 退出
 */
public class ExitView {
    private Activity mActivity;
    private Px9TextView mAccount;
    private StrokeTextView mBtn;
    private QSDKListener mQSDKListener;

    public ExitView(Activity activity, QSDKListener qsdkListener) {
        mActivity = activity;
        mQSDKListener = qsdkListener;
        // Must come before init, because the views that init looks up exist only once this layout
        // is set.
        mActivity.setContentView(DynamicUtils.layout(mActivity, "qsdk_exit"));

        init(activity);
    }

    private void init(Activity activity) {
        mAccount = activity.findViewById(DynamicUtils.id(mActivity, "loadingAccount"));
        mBtn = activity.findViewById(DynamicUtils.id(mActivity, "loadingBtn"));
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mQSDKListener != null) {
                    mQSDKListener.onExitSuccess();
                }
            }
        });

        activity.findViewById(DynamicUtils.id(mActivity, "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQSDKListener != null) {
                    mQSDKListener.onExitCancel();
                }
            }
        });

        refresh();
    }


    public void show(Activity activity) {
        refresh();
    }


    private void refresh() {
        // getUserInfoModel must return a model here, since getAccount is called on it without a
        // check.
        UserModel userModel = QSDKHelper.getInstance().getUserInfoModel(mActivity);
        mAccount.setText(userModel.getAccount());
        mBtn.setText(Language.Exit_Btn.toString());
    }

}
