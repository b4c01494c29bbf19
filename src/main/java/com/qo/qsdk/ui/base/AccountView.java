/*
 * Manages the SDK's account screens inside one activity: it inflates a shared layout, builds six
 * sub-views that all report to the same listener, and keeps exactly one of them visible at a time.
 * Every public show method goes through the private show helper, which hides the rest and
 * remembers the last view shown so isShowLoginInit can answer. Some show methods then push data
 * into the view they just revealed, such as the account, password, history list or user model. The
 * window is resized once in the constructor, and a language-change subscriber re-runs refresh on
 * every sub-view.
 */
package com.qo.qsdk.ui.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.qo.qsdk.event.QSDKEvent;
import com.qo.qsdk.event.QSDKReceiver;
import com.qo.qsdk.event.QSDKSubscribe;
import com.qo.qsdk.model.HisModel;
import com.qo.qsdk.model.UserModel;
import com.qo.qsdk.ui.IAccount;
import com.qo.qsdk.ui.QSDKListener;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.QSDKHelper;
import com.qo.qsdk.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountView implements IAccount {
    /**
     * Holds the six sub-views in constructor order; show, hideAll and the language subscriber
     * iterate this list, so a new screen must be added here to be hidden or refreshed with the
     * others.
     */
    private List<IBaseView> mViews=new ArrayList<>();
    Activity mActivity;
    LoginView mLoginView;
    BindView mBindView;
    LoadingView mLoadingView;
    BindAView mBindAView;
    HisView mHisView;
    QSDKListener mIAccountListener;
    /**
     * Last view passed to show; hideAll does not clear it, so isShowLoginInit keeps reporting the
     * last shown view even after everything is hidden.
     */
    IBaseView mLastView;
    LoginInitView mLoginInitView;

    public AccountView(Activity activity, QSDKListener IAccountListener) {
        mActivity = activity;

        activity.setContentView(
                DynamicUtils.layout(activity, "qsdk_main"));
        mIAccountListener = IAccountListener;
        mViews.add(mLoginView = new LoginView(mActivity, IAccountListener));
        mViews.add(mBindView = new BindView(mActivity, IAccountListener));
        mViews.add(mLoadingView = new LoadingView(mActivity, IAccountListener));
        mViews.add(mBindAView = new BindAView(mActivity, IAccountListener));
        mViews.add(mHisView = new HisView(mActivity, IAccountListener));
        mViews.add(mLoginInitView = new LoginInitView(mActivity, IAccountListener));

        initView(activity.getResources().getConfiguration());
    }
    /**
     * Sizes the activity window as a dialog-like panel: a fixed maximum width in landscape, and in
     * portrait the screen width minus a 6% margin.
     */
    private void initView(Configuration newConfig) {
        int width = ScreenUtil.widthPixels(mActivity);
        int maxW = ScreenUtil.dip2px(mActivity, 432);
        // Portrait margin, truncated to int: a 1080 px wide screen gives 64 px.
        int off = (int) (width * 0.06f);

        // In landscape the width is always maxW, whatever the screen width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            if(params == null) {
                params = new WindowManager.LayoutParams(maxW, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            params.width = maxW;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mActivity.getWindow().setAttributes(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            int w = width - off;
            // Caps the portrait width at maxW: with width 1080 and off 64, w is 1016, which is
            // kept only if maxW is at least that.
            w = w <= maxW ? w : maxW;

            if(params == null) {
                params = new WindowManager.LayoutParams(w, WindowManager.LayoutParams.WRAP_CONTENT);
            }else {
                params.width = w;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            mActivity.getWindow().setAttributes(params);
        }
        // Removes the dimming of whatever lies behind the window.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void showLogin(Activity act) {
        // Prefills the login form when the stored user is an Account or Register type; any other
        // type gets the login view without prefilled fields.
        UserModel user=QSDKHelper.getInstance().getUserInfoModel(act);
        if (user.getType()==UserModel.Type.Account.ordinal()||user.getType()==UserModel.Type.Register.ordinal()){
            showLogin(act,user.getAccount(),user.getPass());
            return;
        }
        show(act,mLoginView);
    }

    @Override
    public void showLoginInit(Activity act) {
        show(act,mLoginInitView);

    }

    @Override
    public void hideAll(Activity act) {
        for (IBaseView view : mViews) {
            view.hide(act);
        }
    }

    @Override
    public boolean isShowLoginInit(Activity act) {
        // The comparison uses equals on the login-init view, so it is false while mLastView is
        // still null before any show call.
        return mLoginInitView.equals(mLastView);
    }

    @Override
    public void clearLoginPwd(Activity act) {
        mLoginView.setPass("");
    }

    @Override
    public void showLogin(Activity act, String userCode) {
        show(act,mLoginView);
        mLoginView.setAccount(userCode);

    }

    @Override
    public void showLogin(Activity act, String userCode, String pwd) {
        show(act,mLoginView);
        mLoginView.setAccount(userCode);
        mLoginView.setPass(pwd);

    }
    @Override
    public void showHist(Activity act, List<HisModel> data) {
        show(act,mHisView);
        mHisView.addData(data);
    }

    @Override
    public void showRegister(Activity act) {
        // Registration shares the login view; no separate register screen is created here.
        show(act,mLoginView);
    }

    @Override
    public void showBind(Activity act, UserModel u) {
        show(act,mBindView);
        mBindView.setUserModel(u);
    }
    @Override
    public void showBindWithGuest(Activity act, UserModel u) {
        show(act,mBindView);
        mBindView.setUserModelWithGuest(u);
    }

    @Override
    public void showBindQ(Activity act, UserModel u) {
        show(act,mBindAView);
        mBindAView.setUserModel(u);

    }

    @Override
    public void showLoading(Activity act) {
        show(act,mLoadingView);
    }
    /**
     * Compares by reference, so exactly the passed instance is shown and every other view is
     * hidden, even views that are already hidden.
     */
    private void show(Activity act, IBaseView p){
        for (IBaseView view : mViews) {
            if (view==p){
                view.show(act);
                mLastView=view;
            }else {
                view.hide(act);
            }
        }
    }
    /**
     * Refreshes every sub-view when a CHANGE_LANGUAGE event reaches this receiver, so each view
     * re-reads its Language texts.
     */
    private QSDKReceiver qsdkReceiver = new QSDKReceiver() {
        @QSDKSubscribe(event = QSDKEvent.CHANGE_LANGUAGE)
        void onChangeLanguage() {
            for (Iterator<IBaseView> it = mViews.iterator(); it.hasNext(); ) {
                IBaseView view = it.next();
                view.refresh();
            }
        }
    };

}
