/*
 * Drives an account panel whose two tabs switch between a login mode and a register mode, and
 * which also offers third-party and guest sign-in. init does all view lookups, listeners and the
 * first refresh, and leaves the panel hidden in login mode with the agreement toggle on. isLogin
 * is the shared mode state: changeTab sets it, refresh redraws the tabs, hints, button label and
 * third-party area from it, and the main button reads it to choose between onLogin and onRegister.
 * Every sign-in action, the main button included, shows a toast instead of proceeding while
 * isAgree is false.
 */
package com.qo.qsdk.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qo.qsdk.model.SDKInfoModel;
import com.qo.qsdk.ui.QSDKListener;
import com.qo.qsdk.ui.base.third.Px7TextView;
import com.qo.qsdk.ui.base.third.Px9TextView;
import com.qo.qsdk.ui.base.third.StrokeTextView;
import com.qo.qsdk.ui.base.third.StrokeTextViewY;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;
import com.qo.qsdk.utils.QSDKHelper;

public class LoginView implements IBaseView {
    private Activity mActivity;
    /**
     * True in login mode and false in register mode. After init it changes only through changeTab.
     */
    private boolean isLogin;
    private View mMain;
    private Px7TextView mTab1, mTab2;
    private QSDKListener mIAccountListener;
    private View mTab1Line, mTab2Line;
    private StrokeTextView mBtn;
    private EditText mAccountEdit, mPwdEdit;

    private View mGoogle;
    private View mFb;
    private View mApple;
    private View mThird;
    private Px9TextView mDesc;

    private StrokeTextViewY mChangeLang;
    private Px9TextView mAccountDesc;
    private Px9TextView mPwdDesc;
    /**
     * Kept equal to mAgree's activated state by its click listener, and read by every sign-in
     * action.
     */
    private boolean isAgree;
    private View mAgree;
    private View mPwdVisible;
    private View mGuest;

    public LoginView(Activity instance, QSDKListener accountListener) {
        mIAccountListener = accountListener;
        mActivity = instance;
        init(instance);
    }

    private void init(final Activity activity) {
        mMain = activity.findViewById(DynamicUtils.id(mActivity, "mainLogin"));
        mMain.setVisibility(View.GONE);
        mTab1 = activity.findViewById(DynamicUtils.id(mActivity, "tab1"));
        mTab2 = activity.findViewById(DynamicUtils.id(mActivity, "tab2"));
        mTab1Line = activity.findViewById(DynamicUtils.id(mActivity, "tab1Line"));
        mTab2Line = activity.findViewById(DynamicUtils.id(mActivity, "tab2Line"));
        mBtn = activity.findViewById(DynamicUtils.id(mActivity, "loginBtn"));
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement check comes first, so with isAgree false neither login nor
                // register is called, even when both fields are filled.
                if (!isAgree) {
                    Toast.makeText(activity, "" + Language.Rule_Agree.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mIAccountListener != null) {
                    // The field text is passed as typed, with no trimming or empty check here.
                    // isLogin picks the callback, so after a tap on tab2 the same button calls
                    // onRegister.
                    if (isLogin) {
                        mIAccountListener.onLogin(mAccountEdit.getText().toString(), mPwdEdit.getText().toString());
                    } else {
                        mIAccountListener.onRegister(mAccountEdit.getText().toString(), mPwdEdit.getText().toString());
                    }
                }
            }
        });
        mAccountDesc = activity.findViewById(DynamicUtils.id(mActivity, "accountDesc"));
        mPwdDesc = activity.findViewById(DynamicUtils.id(mActivity, "pwdDesc"));

        mChangeLang = activity.findViewById(DynamicUtils.id(mActivity, "changeLang"));
        mChangeLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIAccountListener != null) {
                    mIAccountListener.onChangeLanguage();
                }
            }
        });


        mAccountEdit = activity.findViewById(DynamicUtils.id(mActivity, "accountEdit"));
        mPwdEdit = activity.findViewById(DynamicUtils.id(mActivity, "passEdit"));
        mDesc = activity.findViewById(DynamicUtils.id(mActivity, "loginDesc"));


        mAgree = activity.findViewById(DynamicUtils.id(mActivity, "loginAgree"));
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setActivated(!v.isActivated());
                isAgree = v.isActivated();
            }
        });
        // Starts inactive, meaning the first tap switches the field to plain text.
        mPwdVisible = activity.findViewById(DynamicUtils.id(mActivity, "loginPwdV"));
        mPwdVisible.setActivated(false);
        mPwdVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When activated, HideReturnsTransformationMethod shows the text plainly;
                // otherwise PasswordTransformationMethod masks it. Both branches then place the
                // cursor at the end of the text.
                v.setActivated(!v.isActivated());
                if (v.isActivated()) {
                    mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    mPwdEdit.setSelection(mPwdEdit.getText().length());
                } else {
                    mPwdEdit.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    mPwdEdit.setSelection(mPwdEdit.getText().length());
                }
            }
        });


        // refresh shows mThird only in login mode, while the Facebook, Apple, Google and guest
        // buttons below are each shown or hidden by the configuration.
        mThird = activity.findViewById(DynamicUtils.id(mActivity, "third"));
        mFb = activity.findViewById(DynamicUtils.id(mActivity, "fb"));
        mFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    Toast.makeText(activity, "" + Language.Rule_Agree.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mIAccountListener != null) {
                    mIAccountListener.onLoginFb();
                }
            }
        });
        mApple = activity.findViewById(DynamicUtils.id(mActivity, "apple"));
        mApple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    Toast.makeText(activity, "" + Language.Rule_Agree.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mIAccountListener != null) {
                    mIAccountListener.onLoginApple();
                }
            }
        });

        mGoogle = activity.findViewById(DynamicUtils.id(mActivity, "gp"));
        mGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    Toast.makeText(activity, "" + Language.Rule_Agree.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mIAccountListener != null) {
                    mIAccountListener.onLoginGoogle();
                }
            }
        });

        mGuest = activity.findViewById(DynamicUtils.id(mActivity, "guest"));
        mGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    Toast.makeText(activity, "" + Language.Rule_Agree.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mIAccountListener != null) {
                    mIAccountListener.onLoginGuest();
                }
            }
        });


        mMain.setVisibility(View.GONE);

        // Both tabs go through changeTab, which ignores a tap on the tab that is already selected.
        mTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab(true);
            }
        });
        mTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab(false);
            }
        });

        // The initial state is set directly instead of through changeTab, so the fields are not
        // cleared here. refresh then draws login mode.
        isLogin = true;
        isAgree = true;
        mAgree.setActivated(true);
        refresh();
    }

    /**
     * Switches only when the requested mode differs, so the early return keeps any typed text when
     * that tab is already selected. On a real switch it redraws through refresh and then clears
     * both fields. For example, calling showReg from login mode empties whatever setAccount put
     * there before.
     */
    public void changeTab(boolean login) {
        if (isLogin == login) {
            return;
        }
        isLogin = login;
        refresh();
        mAccountEdit.setText("");
        mPwdEdit.setText("");
    }

    @Override
    public void show(Activity instance) {
        // Always lands on the login tab. Coming from register mode this clears both fields, while
        // in login mode they keep their text.
        changeTab(true);
        mMain.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the account field directly. The text survives until the next real tab switch clears
     * it.
     */
    public void setAccount(String account) {
        mAccountEdit.setText(account);
    }

    public void setPass(String pass) {
        mPwdEdit.setText(pass);
    }

    public void showLogin(Activity instance) {
        changeTab(true);
        mMain.setVisibility(View.VISIBLE);
    }

    /**
     * Opens in register mode, and clears the fields only when the panel was in login mode.
     */
    public void showReg(Activity instance) {
        changeTab(false);
        mMain.setVisibility(View.VISIBLE);
    }


    @Override
    public void hide(Activity instance) {
        mMain.setVisibility(View.GONE);
    }


    @Override
    public void refresh() {

        QSDKHelper.getInstance().getUserInfoModel(mActivity);
        // The configuration model decides which sign-in buttons appear further down.
        SDKInfoModel mConfigureModel = QSDKHelper.getInstance().getConfigureModel();
        mTab1.setText(Language.Login_Tab1.toString());
        mTab2.setText(Language.Login_Tab2.toString());

        mChangeLang.setText(Language.Login_Change_Lang_Vn.getDisplayLang());

        // Exactly one tab is activated, and only its underline is visible. INVISIBLE keeps the
        // other underline's space in the layout, so the tabs do not shift when switching.
        mTab1.setActivated(isLogin);
        mTab1Line.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
        mTab2.setActivated(!isLogin);
        mTab2Line.setVisibility(!isLogin ? View.VISIBLE : View.INVISIBLE);

        mAccountDesc.setText(Language.Login_Account.toString());
        mPwdDesc.setText(Language.Login_Pwd.toString());
        mAccountEdit.setHint(Language.Login_Account_Tip.toString());
        // The hint and button label depend on the mode, so this part has to run again on every
        // switch.
        mPwdEdit.setHint(isLogin ? Language.Login_Pwd_Tip.toString() : Language.Login_Pwd_Reg_Tip.toString());

        mBtn.setText(isLogin ? Language.Login_Btn_Login.toString() : Language.Login_Btn_Reg.toString());
        // Asks for a new layout pass after the button label changes.
        mBtn.requestLayout();

        // Each sign-in button appears only when the configuration enables it, and GONE removes it
        // from the layout entirely.
        mApple.setVisibility(mConfigureModel.hasApple() ? View.VISIBLE : View.GONE);
        mFb.setVisibility(mConfigureModel.hasFacebook() ? View.VISIBLE : View.GONE);
        mGoogle.setVisibility(mConfigureModel.hasGoogle() ? View.VISIBLE : View.GONE);
        mGuest.setVisibility(mConfigureModel.hasGuest() ? View.VISIBLE : View.GONE);

        // The third-party area appears only in login mode, whatever the configuration allows for
        // the single buttons.
        mThird.setVisibility(isLogin ? View.VISIBLE : View.GONE);

        // Builds the same kind of agreement text as the first login screen, but from the
        // Login_Desc_Pro strings: the base color spans the whole text, and desc1 and desc3 become
        // links to onTerms and onProtocol. Both phrases must occur in desc, because indexOf gives
        // -1 otherwise and setSpan rejects a negative start.
        String desc = Language.Login_Desc_Pro.toString();
        String desc1 = Language.Login_Desc_Pro_1.toString();
        Language.Login_Desc_Pro_2.toString();
        String desc3 = Language.Login_Desc_Pro_3.toString();
        SpannableString spannableString = new SpannableString(desc);
        // With INCLUSIVE_EXCLUSIVE, characters inserted at a span's start join it and characters
        // at its end do not.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#727785")), 0, desc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E4B575")), desc.indexOf(desc1), desc.indexOf(desc1) + desc1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // updateDrawState gives the link its own color, drops the default underline and clears the
        // shadow.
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
        // Without LinkMovementMethod, taps would not reach the ClickableSpans. The transparent
        // highlight keeps a tapped link from being tinted.
        mDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mDesc.setText(spannableString);
        mDesc.setHighlightColor(Color.TRANSPARENT);
    }
}
