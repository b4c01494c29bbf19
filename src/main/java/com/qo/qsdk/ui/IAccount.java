/*
 * Contract for the account screens: loading, login, registration, binding and account history.
 * Every method takes the Activity it works in.
 */
package com.qo.qsdk.ui;

import android.app.Activity;

import com.qo.qsdk.model.HisModel;
import com.qo.qsdk.model.UserModel;

import java.util.List;

public interface IAccount {

    void showLoading(Activity activity);

    void showRegister(Activity activity);

    void clearLoginPwd(Activity activity);

    boolean isShowLoginInit(Activity activity);

    void showLoginInit(Activity activity);

    void showLogin(Activity activity, String account, String pwd);

    void showLogin(Activity activity, String account);

    void showLogin(Activity activity);

    void showBind(Activity activity, UserModel userModel);

    void showBindWithGuest(Activity activity, UserModel userModel);

    void showBindQ(Activity activity, UserModel userModel);

    void showHist(Activity activity, List<HisModel> hisModels);

    void hideAll(Activity activity);

}
