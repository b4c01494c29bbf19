/*
 * Callback base class in which every UI event is an empty method: login, registration, terms,
 * account binding, history, floating menu, language, exit and Apple authorization. Views call
 * these methods, and each screen overrides only the ones it handles; TipActivity, for example,
 * overrides onTipClose alone. Any event that is not overridden is silently dropped.
 */
package com.qo.qsdk.ui;

import com.qo.qsdk.model.UserModel;

public class QSDKListener {
    //初始化 -- 登入界面
    /**
     * onLoginGuest 游客
     * onLoginFb Facebook
     * onLoginGoogle Google
     * onPwdService 联系客服
     */
    public void onLoginGuest() {
    }

    public void onLoginFb() {
    }

    public void onLoginGoogle() {
    }

    public void onLoginApple() {
    }

    /**
     * @param loginName 登入账号
     * @param loginPwd  登入密码
     */
    public void onLogin(String loginName, String loginPwd) {
    }

    public void onPwdService() {
    }

    public void onPwdAgain() {
    }

    /**
     * @param loginName  账号
     * @param loginPwd   密码
     */
    public void onRegister(String loginName, String loginPwd) {
    }

    /**
     * 用户条约
     */
    public void onTerms() {

    }

    /**
     * 隐私政策
     */
    public void onProtocol() {

    }

    /**
     * PwdActivity finishes here, and its back press also calls this.
     */
    public void onPwdClose() {
    }

    /**
     * TipActivity finishes here, and its back press also calls this.
     */
    public void onTipClose() {
    }

    ///////////////////////////旧账号绑定新账号 -- 初始化界面
    public void onLoginInitGuest() {
    }

    public void onLoginInitFb() {
    }

    public void onLoginInitGoogle() {
    }

    public void onLoginInitApple() {
    }

    public void onLoginInitAccount() {
    }


    ///////////////////////////绑定游客账号
    /**
     * @param bindModel 绑定对象
     */
    public void onBindAccount(UserModel bindModel) {
    }

    /**
     * The flag records whether binding started from a guest login.
     */
    public void onBindContinue(boolean isFromGuestLogin, UserModel bindModel) {

    }

    public void onLoadingChange() {
    }

    public void onLoadingContinue() {
    }

    ///////////////////////////绑定Q账号
    /**
     * @param mModel  绑定对象
     * @param account 账号名
     * @param pwd     密码
     */
    public void onBindQBtn(UserModel mModel, String account, String pwd) {
    }

    /**
     * 绑定Q账号 -- 关闭
     */
    public void onBindQClose(UserModel bindModel) {
    }

    //曾登入账号
    public void onHisAccount(String account) {
    }

    public void onHisGuest(String account) {
    }

    public void onHisFacebook(String account) {
    }

    public void onHisApple(String account) {
    }

    public void onHisGoogle(String account) {
    }

    public void onHisClose() {
    }

    //绑定
    /**
     * onBindFb 绑定Facebook
     * onBindGoogle 绑定Google
     * onBindApple 绑定Apple
     */
    public void onBindChange() {
    }

    public void onBindFb(UserModel bindModel) {
    }

    public void onBindApple(UserModel bindModel) {
    }

    public void onBindGoogle(UserModel bindModel) {
    }


    //FloatCallback事件
    public void onFloatCustomer() {
    }

    public void onFloatPay() {
    }

    /**
     * FloatActivity shows its view again here with the original title and URL.
     */
    public void onFloatRefresh() {
    }

    /**
     * FloatActivity finishes here, and its back press also calls this.
     */
    public void onFloatClose() {
    }


    //语言切换
    public void onChangeLanguage() {
    }

    //离开遊戲
    public void onExitSuccess() {
    }

    /**
     * ExitActivity forwards this to QSDK as exit close and calls it on back press.
     */
    public void onExitCancel() {
    }

    /**
     * AppleAuthActivity calls this on back press.
     */
    public void onAppleAuthClose() {
    }

    public void onAppleAuthFail(){}
    /**
     * Receives the authorization code; the default does nothing with it.
     */
    public void onAppleAuthSuccess(String code) {
    }

}
