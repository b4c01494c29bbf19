/*
 * Drives the first login screen, which is a hidden panel of sign-in choices (Google, Facebook,
 * Apple, account and guest), a language switch, an agreement toggle and an agreement text with two
 * tappable phrases. The constructor looks up every view in the host activity, wires the click
 * listeners and calls refresh, so the activity's layout must already contain these views. Each
 * sign-in click checks the shared isAgree flag, which the agreement toggle keeps equal to its
 * activated state. While the flag is off, a short toast appears and nothing else happens. show and
 * hide only switch the panel's visibility, and refresh rewrites every label from Language.
 */
package com.qo.qsdk.ui.base;

import android.app.Activity;
import android.graphics.Color;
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
import com.qo.qsdk.ui.base.third.Px9TextView;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;
import com.qo.qsdk.utils.QSDKHelper;

public class LoginInitView implements IBaseView {
    private Activity mActivity;
    private View mMain;
    private QSDKListener mIAccountListener;
    private UserModel mUserModel;
    private Px9TextView mChange;
    private Px9TextView mTitle;

    private View mGoogle;
    private Px9TextView mGoogleText;
    private View mFb;
    private Px9TextView mFbText;
    private View mApple;
    private Px9TextView mAppleText;
    private View mAccount;
    private Px9TextView mAccountText;
    private View mGuest;
    private Px9TextView mGuestText;
    /**
     * Mirrors mAgree's activated state and is read by every sign-in listener. It starts true
     * because init activates the toggle before any click can happen.
     */
    private boolean isAgree;
    private View mAgree;
    private Px9TextView mDesc;


    public LoginInitView(Activity instance, QSDKListener accountListener) {
        mIAccountListener = accountListener;
        mActivity = instance;
        init(instance);
    }

    public void setUserModel(UserModel userModel) {
        mUserModel = userModel;
    }

    private void init(final Activity activity) {
        // Views are resolved by name through DynamicUtils.id in the activity's current content
        // view, so each of these names must exist there before this constructor runs.
        mMain = activity.findViewById(DynamicUtils.id(mActivity, "mainLoginInit"));
        mMain.setVisibility(View.GONE);
        mTitle = activity.findViewById(DynamicUtils.id(mActivity, "loginInitTitle"));
        mGoogle = activity.findViewById(DynamicUtils.id(mActivity, "loginInitGoogle"));
        mGoogleText = activity.findViewById(DynamicUtils.id(mActivity, "loginInitGoogleR"));
        mFb = activity.findViewById(DynamicUtils.id(mActivity, "loginInitFb"));
        mFbText = activity.findViewById(DynamicUtils.id(mActivity, "loginInitFbR"));
        mApple = activity.findViewById(DynamicUtils.id(mActivity, "loginInitApple"));
        mAppleText = activity.findViewById(DynamicUtils.id(mActivity, "loginInitAppleR"));
        mAccount = activity.findViewById(DynamicUtils.id(mActivity, "loginInitA"));
        mAccountText = activity.findViewById(DynamicUtils.id(mActivity, "loginInitAR"));
        mGuest = activity.findViewById(DynamicUtils.id(mActivity, "loginInitGuest"));
        mGuestText = activity.findViewById(DynamicUtils.id(mActivity, "loginInitGuestR"));

        // View.findViewById checks the view itself first, so when mGoogle carries this id the call
        // returns mGoogle and the listener lands on that same view. The four blocks below follow
        // the same pattern.
        mGoogle.findViewById(DynamicUtils.id(mActivity, "loginInitGoogle")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in is gated on the agreement. With isAgree false the toast is shown and the
                // listener is never called.
                if (!isAgree) {
                    Toast.makeText(activity, "" + Language.Rule_Agree.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener may be null, in which case the click passes the agreement check but
                // does nothing.
                if (mIAccountListener != null) {
                    mIAccountListener.onLoginInitGoogle();
                }
            }
        });
        mFb.findViewById(DynamicUtils.id(mActivity, "loginInitFb")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    Toast.makeText(activity, "" + Language.Rule_Agree.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mIAccountListener != null) {
                    mIAccountListener.onLoginInitFb();
                }
            }
        });

        mApple.findViewById(DynamicUtils.id(mActivity, "loginInitApple")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    Toast.makeText(activity, "" + Language.Rule_Agree.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mIAccountListener != null) {
                    mIAccountListener.onLoginInitApple();
                }
            }
        });
        mAccount.findViewById(DynamicUtils.id(mActivity, "loginInitA")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    Toast.makeText(activity, "" + Language.Rule_Agree.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mIAccountListener != null) {
                    mIAccountListener.onLoginInitAccount();
                }
            }
        });
        mGuest.findViewById(DynamicUtils.id(mActivity, "loginInitGuest")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    Toast.makeText(activity, "" + Language.Rule_Agree.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mIAccountListener != null) {
                    mIAccountListener.onLoginInitGuest();
                }
            }
        });

        // Changing the language is not gated on the agreement. This view is looked up inline
        // because nothing touches it again.
        activity.findViewById(DynamicUtils.id(mActivity, "loginInitChangeP")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIAccountListener != null) {
                    mIAccountListener.onChangeLanguage();
                }
            }
        });

        mChange = activity.findViewById(DynamicUtils.id(mActivity, "loginInitChange"));
        mDesc = activity.findViewById(DynamicUtils.id(mActivity, "loginInitDesc"));


        mAgree = activity.findViewById(DynamicUtils.id(mActivity, "loginInitAgree"));
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the toggle and copies the new state into isAgree, so two taps return both
                // to their earlier value.
                v.setActivated(!v.isActivated());
                isAgree = v.isActivated();
            }
        });


        // Starts in the agreed state, with isAgree true and the toggle activated in step, so the
        // first tap turns both off. refresh then fills every label and needs mChange and mDesc
        // from the lookups above.
        mMain.setVisibility(View.GONE);
        isAgree = true;
        mAgree.setActivated(true);
        refresh();
    }

    @Override
    public void show(Activity instance) {
        // Only visibility changes here. Labels are updated by refresh, not by show.
        mMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide(Activity instance) {
        mMain.setVisibility(View.GONE);
    }


    @Override
    public void refresh() {
        QSDKHelper.getInstance().getUserInfoModel(mActivity);
        QSDKHelper.getInstance().getConfigureModel();

        // Every label is read from Language again on each call rather than cached in this class.
        mChange.setText(Language.Login_Change_Lang_Vn.getDisplayLang());
        mTitle.setText(Language.Login_Init_Title.toString());

        mGoogleText.setText(Language.Login_Init_Google.toString());
        mFbText.setText(Language.Login_Init_Facebook.toString());
        mAppleText.setText(Language.Login_Init_Apple.toString());
        mAccountText.setText(Language.Login_Init_Account.toString());
        mGuestText.setText(Language.Login_Init_Guest.toString());

        // desc is the full agreement sentence, and desc1 and desc3 are the two phrases inside it
        // that become links. For example, with desc "Agree to Terms and Policy" and desc1 "Terms",
        // indexOf gives 9 and the span covers 9 to 14. Both phrases must occur in desc, because
        // indexOf returns -1 otherwise and setSpan rejects a negative start.
        String desc = Language.Bind_Account_Desc_Pro.toString();
        String desc1 = Language.Bind_Account_Desc_Pro_1.toString();
        Language.Bind_Account_Desc_Pro_2.toString();
        String desc3 = Language.Bind_Account_Desc_Pro_3.toString();
        SpannableString spannableString = new SpannableString(desc);
        // The base color covers the whole text, and the spans on the two phrases are layered over
        // it. INCLUSIVE_EXCLUSIVE means characters inserted at a span's start join the span but
        // characters at its end do not.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#727785")), 0, desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E4B575")), desc.indexOf(desc1), desc.indexOf(desc1) + desc1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // First link: tapping desc1 calls onTerms. updateDrawState sets its own color, removes the
        // default link underline and clears any shadow.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mIAccountListener != null) {
                    mIAccountListener.onTerms();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ED6E3D"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, desc.indexOf(desc1), desc.indexOf(desc1) + desc1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second link is built the same way over desc3 and calls onProtocol.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E4B575")), desc.indexOf(desc3), desc.indexOf(desc3) + desc3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mIAccountListener != null) {
                    mIAccountListener.onProtocol();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ED6E3D"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, desc.indexOf(desc3), desc.indexOf(desc3) + desc3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets taps reach the ClickableSpans. The transparent highlight
        // stops a tapped phrase from being tinted.
        mDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mDesc.setText(spannableString);
        mDesc.setHighlightColor(Color.TRANSPARENT);
    }

}
