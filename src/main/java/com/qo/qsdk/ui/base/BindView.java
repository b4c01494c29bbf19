/*
 * Drives an account-binding panel that already exists in the host activity's layout. It finds the
 * panel and its rows by name, keeps the panel hidden until show, and hands every button press to
 * the QSDKListener. The model stored by setUserModel or setUserModelWithGuest is the one sent with
 * each bind callback, and the flag those setters record is passed to onBindContinue. refresh
 * writes every label from Language, and show runs it first, so label text is read again on each
 * show.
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

/**
 * 账号绑定
 */
public class BindView implements IBaseView {

    private Activity mActivity;
    private View mMain;
    private Px9TextView mTitle;
    private Px9TextView mAccount;
    private Px9TextView mChange;
    private StrokeTextView mBtn;
    private Px9TextView mAccountL;
    private Px9TextView mAccountR;
    private Px9TextView mFbL;
    private Px9TextView mFbR;
    private Px9TextView mGoogleL;
    private Px9TextView mGoogleR;
    private Px9TextView mAppleL;
    private Px9TextView mAppleR;
    private Px9TextView mDesc;
    private View mBindA;
    private View mBindFb;
    private View mBindGP;
    private View mBindApple;
    private QSDKListener mQSDKListener;
    /**
     * Null until one of the two setters runs, so a click before that passes null to the listener.
     */
    private UserModel mGuestModel;
    /**
     * True only after setUserModelWithGuest and false after setUserModel, so the last setter
     * called decides the value.
     */
    private boolean isFromGuestLogin;

    /**
     * The activity must already hold the views named in init, since they are found with
     * findViewById rather than inflated here. Without mainBind, the first setVisibility call
     * throws a NullPointerException.
     */
    public BindView(Activity activity, QSDKListener iAccountListener) {
        mActivity = activity;
        mQSDKListener = iAccountListener;

        init(activity);
    }

    private void init(Activity activity) {
        mMain = activity.findViewById(DynamicUtils.id(mActivity, "mainBind"));
        mMain.setVisibility(View.GONE);
        mTitle = activity.findViewById(DynamicUtils.id(mActivity, "bindTitle"));
        mAccount = activity.findViewById(DynamicUtils.id(mActivity, "bindAccount"));
        mChange = activity.findViewById(DynamicUtils.id(mActivity, "bindChange"));
        mBtn = activity.findViewById(DynamicUtils.id(mActivity, "bindBtn"));
        mAccountL = activity.findViewById(DynamicUtils.id(mActivity, "bindAccountL"));
        mAccountR = activity.findViewById(DynamicUtils.id(mActivity, "bindAccountR"));

        mFbL = activity.findViewById(DynamicUtils.id(mActivity, "bindFbL"));
        mFbR = activity.findViewById(DynamicUtils.id(mActivity, "bindFbR"));

        mGoogleL = activity.findViewById(DynamicUtils.id(mActivity, "bindGoogleL"));
        mGoogleR = activity.findViewById(DynamicUtils.id(mActivity, "bindGoogleR"));

        mAppleL = activity.findViewById(DynamicUtils.id(mActivity, "bindAppleL"));
        mAppleR = activity.findViewById(DynamicUtils.id(mActivity, "bindAppleR"));
        mDesc = activity.findViewById(DynamicUtils.id(mActivity, "bindDesc"));

        mMain.setVisibility(View.GONE);

        // Each row listener reads mGuestModel when clicked, not when registered, so it sends
        // whichever model the latest setter stored.
        activity.findViewById(DynamicUtils.id(mActivity, "bindA")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mQSDKListener != null) {
                    mQSDKListener.onBindAccount(mGuestModel);
                }
            }
        });

        activity.findViewById(DynamicUtils.id(mActivity, "bindFb")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mQSDKListener != null) {
                    mQSDKListener.onBindFb(mGuestModel);
                }
            }
        });

        activity.findViewById(DynamicUtils.id(mActivity, "bindGoogle")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mQSDKListener != null) {
                    mQSDKListener.onBindGoogle(mGuestModel);
                }
            }
        });

        activity.findViewById(DynamicUtils.id(mActivity, "bindApple")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mQSDKListener != null) {
                    mQSDKListener.onBindApple(mGuestModel);
                }
            }
        });

        mChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQSDKListener != null) {
                    mQSDKListener.onBindChange();
                }
            }
        });

        // The guest flag travels with the model, letting the listener tell the two setter paths
        // apart.
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mQSDKListener != null) {
                    mQSDKListener.onBindContinue(isFromGuestLogin, mGuestModel);
                }
            }
        });
    }


    @Override
    public void show(Activity activity) {
        // Labels are rewritten before the panel becomes visible; the activity argument is not
        // read.
        refresh();
        mMain.setVisibility(View.VISIBLE);
    }

    /**
     * userModel must not be null, as getAccount is called on it directly. The account text is set
     * here, not in refresh.
     */
    public void setUserModel(UserModel userModel) {
        isFromGuestLogin = false;
        mGuestModel = userModel;
        mAccount.setText(userModel.getAccount());
    }

    public void setUserModelWithGuest(UserModel userModel) {
        isFromGuestLogin = true;
        mGuestModel = userModel;
        mAccount.setText(userModel.getAccount());
    }

    @Override
    public void hide(Activity activity) {
        // Only hides the panel; the stored model and guest flag remain for the next show.
        mMain.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        // Covers only fixed labels; mAccount keeps the text written by the setters.
        mTitle.setText(Language.Bind_Title.toString());
        mChange.setText(Language.Bind_Change.toString());
        mBtn.setText(Language.Bind_Btn.toString());
        mAccountL.setText(Language.Bind_Row1_L.toString());
        mAccountR.setText(Language.Bind_Row1_R.toString());

        mFbL.setText(Language.Bind_Row2_L.toString());
        mFbR.setText(Language.Bind_Row2_R.toString());

        mGoogleL.setText(Language.Bind_Row3_L.toString());
        mGoogleR.setText(Language.Bind_Row3_R.toString());

        mAppleL.setText(Language.Bind_Row4_L.toString());
        mAppleR.setText(Language.Bind_Row4_R.toString());

        mDesc.setText(Language.Bind_Desc.toString());
    }

}
