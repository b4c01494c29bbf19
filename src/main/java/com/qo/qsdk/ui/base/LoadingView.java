/*
 * Controls the loading panel in the activity's current layout, which shows the signed-in account
 * with one button to change or bind it and another to continue. The panel starts hidden, and
 * show() reloads its texts from the stored user model before making it visible. Both buttons only
 * forward to QSDKListener, leaving what happens next to the listener.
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

public class LoadingView implements IBaseView {

    private View mMain;
    private Activity mActivity;
    private Px9TextView mAccount;
    private StrokeTextView mChange;
    private QSDKListener mQSDKListener;
    private StrokeTextView mBtn;
    private Px9TextView mTitle;

    public LoadingView(Activity activity, QSDKListener iAccountListener) {
        mActivity = activity;
        mQSDKListener = iAccountListener;
        init(activity);
    }

    private void init(Activity activity) {
        // Looked up in the activity's content, so a layout with these ids must already be set
        // before construction.
        mMain = activity.findViewById(DynamicUtils.id(mActivity, "mainLoading"));
        mMain.setVisibility(View.GONE);

        mTitle = activity.findViewById(DynamicUtils.id(mActivity, "loadingTitle"));
        mAccount = activity.findViewById(DynamicUtils.id(mActivity, "loadingAccount"));
        mChange = activity.findViewById(DynamicUtils.id(mActivity, "loadingChange"));
        mBtn = activity.findViewById(DynamicUtils.id(mActivity, "loadingBtn"));
        mMain.setVisibility(View.GONE);

        // The same callback fires whether the button reads bind or change; the label alone
        // differs.
        mChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQSDKListener != null) {
                    mQSDKListener.onLoadingChange();
                }
            }
        });

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQSDKListener != null) {
                    mQSDKListener.onLoadingContinue();
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        // Texts are refreshed before the panel appears, so it never shows a previous account.
        refresh();
        mMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide(Activity activity) {
        mMain.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        // Read fresh on each refresh, so an account switch between shows is picked up.
        UserModel model = QSDKHelper.getInstance().getUserInfoModel(mActivity);

        mTitle.setText(Language.Loading_Title.toString());
        mAccount.setText(model.getAccount());
        // A guest account gets the Loading_Bind label and any other account the Loading_Change
        // label.
        mChange.setText((model.isGuest() ? Language.Loading_Bind : Language.Loading_Change).toString());
        mBtn.setText(Language.Loading_Btn.toString());
    }
}
