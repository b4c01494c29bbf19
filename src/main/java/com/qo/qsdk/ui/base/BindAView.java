/*
 * Drives the account-binding panel: a hidden section of the activity layout with account and
 * password fields, a terms checkbox, a password-visibility toggle and a localized agreement text
 * with two clickable links. It holds no data beyond the UserModel set by the caller and the
 * agreement flag. It hands the field contents to the shared listener when the bind button is
 * pressed, and asks the listener to open terms or protocol pages. show clears the fields and
 * reveals the panel, hide collapses it, and refresh rebuilds all texts so they follow the current
 * language.
 */
package com.qo.qsdk.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.qo.qsdk.model.UserModel;
import com.qo.qsdk.ui.QSDKListener;
import com.qo.qsdk.ui.base.third.Px9EditText;
import com.qo.qsdk.ui.base.third.Px9TextView;
import com.qo.qsdk.ui.base.third.StrokeTextView;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;
import com.qo.qsdk.utils.QSDKHelper;

public class BindAView implements IBaseView {
    private Activity mActivity;
    private StrokeTextView mBtn;
    private View mMain;
    private QSDKListener mIAccountListener;
    private Px9TextView mAccountDesc;
    private Px9TextView mPwdDesc;
    private Px9EditText mAccountEdit;
    private Px9EditText mPwdEdit;
    private Px9TextView mDesc;
    private View mAgree;
    /**
     * Mirrors the activated state of the agree view; init starts it as true, so binding is allowed
     * until the user unticks it.
     */
    private boolean isAgree;
    private View mPwdVisible;
    /**
     * Set by the caller after show and passed back unchanged to onBindQBtn and onBindQClose; it
     * may still be null if setUserModel was never called.
     */
    private UserModel mUserModel;

    public BindAView(Activity activity, QSDKListener IAccountListener) {
        mIAccountListener=IAccountListener;
        mActivity=activity;
        init(activity);
    }
    public void setUserModel(UserModel u){
        this.mUserModel=u;
    }

    private void init(Activity activity) {
        mMain=activity.findViewById(DynamicUtils.id(mActivity, "mainBindA"));
        mMain.setVisibility(View.GONE);
        mBtn=activity.findViewById(DynamicUtils.id(mActivity, "bindABtn"));
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without agreement only a localized toast appears and the listener is not called.
                if (!isAgree){
                    // 没有同意协议不给绑定
                    Toast.makeText(activity, ""+ Language.Rule_Agree.toString(),Toast.LENGTH_SHORT).show();

                    return;

                }

                if (mIAccountListener!=null){
                    // Raw field texts are passed untrimmed and unchecked; any validation of empty
                    // input is left to the listener.
                    mIAccountListener.onBindQBtn(mUserModel,mAccountEdit.getText().toString(),mPwdEdit.getText().toString());
                }
            }
        });
        activity.findViewById(DynamicUtils.id(mActivity, "bindAClose")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIAccountListener!=null){
                    mIAccountListener.onBindQClose(mUserModel);
                }
            }
        });
        mAccountDesc=activity.findViewById(DynamicUtils.id(mActivity, "bindAAccountDesc"));
        mPwdDesc=activity.findViewById(DynamicUtils.id(mActivity, "bindAPwdDesc"));
        mAccountEdit=activity.findViewById(DynamicUtils.id(mActivity, "bindAAccountEdit"));
        mPwdEdit=activity.findViewById(DynamicUtils.id(mActivity, "bindAPassEdit"));
        mDesc=activity.findViewById(DynamicUtils.id(mActivity, "bindADesc"));
        mAgree=activity.findViewById(DynamicUtils.id(mActivity, "bindAAgree"));
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the view's activated state and copies it into isAgree, so the flag and
                // the visible tick stay in step.
                v.setActivated(!v.isActivated());
                isAgree = v.isActivated();
            }
        });
        mPwdVisible=activity.findViewById(DynamicUtils.id(mActivity, "bindAPwdV"));
        mPwdVisible.setActivated(false);
        mPwdVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setActivated(!v.isActivated());
                // Switches between visible and masked password input, and moves the cursor to the
                // end so typing continues after the existing text.
                if (v.isActivated()){
                    mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mPwdEdit.setSelection(mPwdEdit.getText().length());
                }else {
                    mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPwdEdit.setSelection(mPwdEdit.getText().length());
                }
            }
        });

        mMain.setVisibility(View.GONE);
        // Starts agreed and ticks the box to match.
        isAgree = true;
        mAgree.setActivated(isAgree);
        refresh();

    }

    @Override
    public void show(Activity activity) {
        // Fields are cleared on every show, so anything set before show is lost.
        mAccountEdit.setText("");
        mPwdEdit.setText("");
        mMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide(Activity activity) {
        mMain.setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        QSDKHelper.getInstance().getUserInfoModel(mActivity);
        QSDKHelper.getInstance().getConfigureModel();

        // Re-reads every label from Language, so calling it after a language change updates the
        // panel in place.
        mAccountDesc.setText(Language.Bind_Account_Account.toString());
        mPwdDesc.setText(Language.Bind_Account_Pwd.toString());
        mAccountEdit.setHint(Language.Bind_Account_Tip.toString());
        mPwdEdit.setHint(Language.Bind_Pwd_Tip.toString());
        mBtn.setText(Language.Bind_Account_Btn.toString());;
        String  strDesc = Language.Bind_Account_Desc_Pro.toString();
        String  str_1 = Language.Bind_Account_Desc_Pro_1.toString();
        Language.Bind_Account_Desc_Pro_2.toString();
        String  str_3 = Language.Bind_Account_Desc_Pro_3.toString();
        // Colours the whole text grey, then gives the substrings str_1 and str_3 a highlight
        // colour and a click handler each. Both substrings must occur in strDesc, since their
        // indexOf results are the span bounds: if strDesc is "Read Terms and Privacy" and str_1 is
        // "Terms", the span is 5 to 10.
        SpannableString ss =new SpannableString(strDesc);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#727785")),0,strDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#E4B575")),strDesc.indexOf(str_1),strDesc.indexOf(str_1)+str_1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mIAccountListener!=null){
                    // The first link opens the terms through the listener, the second opens the
                    // protocol.
                    mIAccountListener.onTerms();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ED6E3D"));
                ds.setUnderlineText(false);    //去除超链接的下划线
                ds.clearShadowLayer();
            }
        },strDesc.indexOf(str_1),strDesc.indexOf(str_1)+str_1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#E4B575")),strDesc.indexOf(str_3),strDesc.indexOf(str_3)+str_3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mIAccountListener!=null){
                    mIAccountListener.onProtocol();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ED6E3D"));
                ds.setUnderlineText(false);    //去除超链接的下划线
                ds.clearShadowLayer();
            }
        },strDesc.indexOf(str_3),strDesc.indexOf(str_3)+str_3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the tap background.
        mDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mDesc.setText(ss);
        mDesc.setHighlightColor(Color.TRANSPARENT);
    }

}
