/*
 * Drives the SDK's sign-in screen: it picks the first view to show, runs account, register, guest,
 * token, Facebook, Apple and Google logins, and binds a guest or existing user to one of those
 * providers. Actions from the view arrive through a QSDKListener and become QSDKHttp requests.
 * Every successful request ends in loginSuccess, which stores the user, reports the token to QSDK,
 * logs events and closes the activity. Three static flags (isHis, isBind, isSwitch) choose the
 * starting view in init and are cleared in onDestroy. Facebook and Google results come back
 * through onActivityResult, so their bind targets are kept in fields.
 */
package com.qo.qsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.qo.qsdk.QSDK;
import com.qo.qsdk.http.QCommonResultBean;
import com.qo.qsdk.http.QCommonResultListBean;
import com.qo.qsdk.http.QResultCallback;
import com.qo.qsdk.http.QSDKHttp;
import com.qo.qsdk.model.HisModel;
import com.qo.qsdk.model.UserModel;
import com.qo.qsdk.ui.base.AccountView;
import com.qo.qsdk.utils.Language;
import com.qo.qsdk.utils.LogManager;
import com.qo.qsdk.utils.PwdManager;
import com.qo.qsdk.utils.QSDKHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountActivity extends BaseActivity {
    /**
     * Preference key for the first-launch marker; an empty stored value means the first-launch
     * login screen has not been shown yet.
     */
    public static final String KEY = "firstGuest";

    private static final String TAG = "AccountActivity";

    /**
     * Starting-mode flags read by init. isHis wins over isBind, which wins over isSwitch, and all
     * three are reset to false in onDestroy.
     */
    public static boolean isHis = false, isBind = false, isSwitch = false;

    private CallbackManager mCallbackManager;   //fb登录
    /**
     * User whose token the Facebook callback binds to, or null for a plain Facebook login; authFb
     * sets it on every call.
     */
    private UserModel mFbBindModel;

    /**
     * Request code that onActivityResult matches to the Google sign-in intent.
     */
    private int RC_SIGN_IN = 87212;
    GoogleSignInClient mGoogleSignInClient;

    private IAccount mAccountView;

    /**
     * True only when this launch showed the first-launch screen; it changes how guest login
     * finishes and how back is handled.
     */
    private boolean isLoginInit; //第一次打开登录页面

    /**
     * Set by authGoogle and read in onActivityResult, because the Google result arrives outside
     * the call that started it.
     */
    private boolean isBindGoogle;
    private UserModel mBindModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The password lockout state is initialised before any login attempt, since onLogin checks
        // its remaining time.
        PwdManager.getInstance().init(this);
        // When a lockout countdown starts, the password screen opens; per-tick updates are ignored
        // here.
        PwdManager.getInstance().setPwdManagerCountdownListener(new PwdManager.PwdManagerCountdownListener() {
            @Override
            public void update(int time) {

            }

            @Override
            public void start(int time) {
                PwdActivity.start(AccountActivity.this);
            }
        });

        // Each view action below is routed to a request or a view change; the plain, first-launch
        // and history entry points for a provider all share the same auth method.
        mAccountView = new AccountView(this, new QSDKListener() {
            @Override
            public void onTerms() {
                FloatActivity.show(AccountActivity.this, Language.Login_Desc_Pro_1.toString(), QSDKHelper.getInstance().getConfigureModel().getInitModel().getTerms_url());
            }

            @Override
            public void onChangeLanguage() {
                QSDK.getInstance().toggleLanguage(AccountActivity.this);
            }

            @Override
            public void onProtocol() {
                FloatActivity.show(AccountActivity.this, Language.Login_Desc_Pro_3.toString(), QSDKHelper.getInstance().getConfigureModel().getInitModel().getPrivacy_url());
            }

            @Override
            public void onLoadingChange() {
                // A stored guest user is offered the bind screen; any other user is sent to the
                // login form.
                if (QSDKHelper.getInstance().getUserInfoModel(AccountActivity.this).isGuest()) {
                    mAccountView.showBind(AccountActivity.this, getWaitingBindingUser());
                } else {
                    mAccountView.showLogin(AccountActivity.this);
                }
            }

            @Override
            public void onLoadingContinue() {
                loginToken();
            }

            @Override
            public void onLogin(String account, String pwd) {
                // Empty fields are rejected locally with a tip, so no request is sent.
                if (account.length() <= 0) {
                    TipActivity.tip(AccountActivity.this, Language.Login_Verify_Account_Empty.toString());
                    return;
                }
                if (pwd.length() <= 0) {
                    TipActivity.tip(AccountActivity.this, Language.Login_Verify_Pwd_Empty.toString());
                    return;
                }

                // While a lockout is running, login is refused and the remaining time is shown
                // between the two localized halves of the message.
                if (PwdManager.getInstance().getTime() > 0) {
                    TipActivity.tip(AccountActivity.this, Language.Pwd_Tip_L.toString() + PwdManager.getInstance().displayTime() + Language.Pwd_Tip_R.toString());
                    return;
                }

                showLoading();
                QSDKHttp.getInstance().loginAccount(AccountActivity.this, account, pwd, new QResultCallback<QCommonResultBean<UserModel>>() {
                    @Override
                    public void onSuccess(QCommonResultBean<UserModel> obj) {
                        hideLoading();
                        // The response model gets the typed password so that the copy stored by
                        // loginSuccess keeps it.
                        obj.getBody().setPass(pwd);
                        loginSuccess(UserModel.Type.Account, obj.getBody());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoading();
                        // For these two error codes a failed attempt feeds the lockout countdown
                        // and clears the password field. The server message is shown only if no
                        // lockout time is running after countDown.
                        if (code == 1014 || code == 1011) {
                            PwdManager.getInstance().countDown(AccountActivity.this);
                            mAccountView.clearLoginPwd(AccountActivity.this);
                            if (PwdManager.getInstance().getTime() <= 0) {
                                TipActivity.tip(AccountActivity.this, msg);
                            }
                        } else {
                            TipActivity.tip(AccountActivity.this, msg);
                        }
                    }
                });

            }

            @Override
            public void onRegister(String account, String pwd) {
                // Registration runs the same empty-field checks as login but skips the lockout
                // check.
                if (account.length() <= 0) {
                    TipActivity.tip(AccountActivity.this, Language.Login_Verify_Account_Empty.toString());
                    return;
                }
                if (pwd.length() <= 0) {
                    TipActivity.tip(AccountActivity.this, Language.Login_Verify_Pwd_Empty.toString());
                    return;
                }


                showLoading();
                QSDKHttp.getInstance().registerAccount(AccountActivity.this, account, pwd, new QResultCallback<QCommonResultBean<UserModel>>() {
                    @Override
                    public void onSuccess(QCommonResultBean<UserModel> obj) {
                        hideLoading();
                        // The typed password is kept on the new user, and the Register type is
                        // what loginSuccess records.
                        obj.getBody().setPass(pwd);
                        loginSuccess(UserModel.Type.Register, obj.getBody());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoading();
                        TipActivity.tip(AccountActivity.this, msg);
                    }
                });
            }

            @Override
            public void onLoginFb() {
                authFb(null);
            }

            @Override
            public void onLoginApple() {
                authApple(null);
            }

            @Override
            public void onLoginGoogle() {
                authGoogle(null);
            }

            @Override
            public void onLoginGuest() {
                loginGuest();
            }

            @Override
            public void onLoginInitGoogle() {
                authGoogle(null);
            }

            @Override
            public void onLoginInitFb() {
                authFb(null);
            }

            @Override
            public void onLoginInitApple() {
                authApple(null);
            }

            @Override
            public void onLoginInitGuest() {
                loginGuest();
            }

            @Override
            public void onLoginInitAccount() {
                mAccountView.showRegister(AccountActivity.this);
            }

            @Override
            public void onBindFb(UserModel u) {
                authFb(u);
            }

            @Override
            public void onBindApple(UserModel u) {
                authApple(u);
            }

            @Override
            public void onBindGoogle(UserModel u) {
                authGoogle(u);
            }

            @Override
            public void onBindAccount(final UserModel u) {
                mAccountView.showBindQ(AccountActivity.this, u);
            }

            @Override
            public void onBindChange() {
                mAccountView.showLogin(AccountActivity.this);
            }

            @Override
            public void onBindContinue(boolean isGuest, UserModel userModel) {
                // A guest continues with the model it already holds and needs no request; any
                // other user is revalidated with its stored token.
                if (isGuest) {
                    loginSuccess(UserModel.Type.Guest, userModel);
                } else {
                    loginToken();
                }
            }

            @Override
            public void onBindQBtn(final UserModel model, final String account, final String pwd) {
                showLoading();
                // The account is bound to the given user's token. On success that token is copied
                // onto the response before it is stored.
                QSDKHttp.getInstance().bindAccount(AccountActivity.this, account, pwd, model.getToken(), new QResultCallback<QCommonResultBean<UserModel>>() {
                    @Override
                    public void onSuccess(QCommonResultBean<UserModel> obj) {
                        hideLoading();
                        obj.getBody().setPass(pwd);
                        obj.getBody().setToken(model.getToken());
                        loginSuccess(UserModel.Type.Register, obj.getBody());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoading();
                        TipActivity.tip(AccountActivity.this, msg);
                    }
                });
            }

            @Override
            public void onExitSuccess() {
                super.onExitSuccess();
            }

            @Override
            public void onExitCancel() {
                super.onExitCancel();
            }

            @Override
            public void onTipClose() {
                super.onTipClose();
            }

            @Override
            public void onFloatClose() {
                super.onFloatClose();
            }

            @Override
            public void onHisGoogle(String account) {
                authGoogle(null);
            }

            @Override
            public void onHisApple(String account) {
                authApple(null);
            }

            @Override
            public void onHisGuest(String account) {
                loginGuest();
            }

            @Override
            public void onHisAccount(String account) {
                mAccountView.showLogin(AccountActivity.this, account);
            }

            @Override
            public void onHisFacebook(String account) {
                authFb(null);
            }

            // Closing the history list reports a cancelled login to the SDK and ends the screen.
            @Override
            public void onHisClose() {
                QSDK.getInstance().loginCancel();
                finish();
            }

            @Override
            public void onBindQClose(UserModel userModel) {
                // Closing the account-bind form goes back to the guest bind choices for the same
                // user.
                mAccountView.showBindWithGuest(AccountActivity.this, userModel);
            }
        });

        // On the very first launch the marker is written and the first-launch screen is shown;
        // later launches go through init.
        String first = (String) QSDKHelper.getInstance().getItem(this, KEY, "");
        if (first.length() == 0) {
            QSDKHelper.getInstance().setItem(this, KEY, "1");
            isLoginInit = true;
            mAccountView.showLoginInit(this);
        } else {
            init();
        }
    }

    /**
     * Chooses the first view. History mode loads the account history from the server; otherwise
     * the stored user and the flags decide between the bind, login and loading views.
     */
    private void init() {
        if (isHis) {
            showLoading();
            QSDKHttp.getInstance().getHisList(this, new QResultCallback<QCommonResultListBean<HisModel>>() {
                @Override
                public void onSuccess(QCommonResultListBean<HisModel> obj) {
                    hideLoading();
                    List<HisModel> hisModels = new ArrayList<>();
                    // The history is flattened into one section row per account followed by one
                    // item row per role. For example, two accounts with 3 and 1 roles give 2 + 4 =
                    // 6 rows.
                    if (!obj.getBody().isEmpty()) {
                        for (HisModel datum : obj.getBody()) {
                            hisModels.add(new HisModel(HisModel.ITEM_TYPE.ITEM_TYPE_SECTION, getAccountType(datum.getAccount_type()), datum.getAccount()));
                            for (HisModel.HisSubModel child : datum.getRoles()) {
                                hisModels.add(new HisModel(HisModel.ITEM_TYPE.ITEM_TYPE_ITEM, child.getServer_name(), child.getRole_name(), child.getRole_level()));
                            }
                        }
                    }

                    mAccountView.showHist(AccountActivity.this, hisModels);
                }

                @Override
                public void onError(int code, String msg) {
                    hideLoading();
                    TipActivity.tip(AccountActivity.this, msg);
                    // On failure the history view is still shown, but with an empty list, after
                    // the error tip.
                    mAccountView.showHist(AccountActivity.this, new ArrayList<HisModel>());
                }
            });

        } else {
            UserModel userModel = QSDKHelper.getInstance().getUserInfoModel(this);
            // isBind shows the bind view for the stored user, isSwitch forces the login form, and
            // with neither flag a logged-in user gets the loading view.
            if (isBind) {
                mAccountView.showBind(AccountActivity.this, userModel);
            } else if (isSwitch) {
                mAccountView.showLogin(AccountActivity.this);
            } else {
                if (userModel.isLogined()) {
                    mAccountView.showLoading(AccountActivity.this);
                } else {
                    mAccountView.showLogin(AccountActivity.this);
                }
            }
        }
    }

    /**
     * Maps the server's numeric account type to the enum: 9 Guest, 1 Account, 2 Facebook, 3 Apple,
     * 4 Google. Any other value, such as 7, falls back to Guest.
     */
    private HisModel.ACCOUNT_TYPE getAccountType(int type) {
        Map<Integer, HisModel.ACCOUNT_TYPE> map = new HashMap<Integer, HisModel.ACCOUNT_TYPE>() {
            {
                this.put(9, HisModel.ACCOUNT_TYPE.Guest);
                this.put(1, HisModel.ACCOUNT_TYPE.Account);
                this.put(2, HisModel.ACCOUNT_TYPE.Facebook);
                this.put(3, HisModel.ACCOUNT_TYPE.Apple);
                this.put(4, HisModel.ACCOUNT_TYPE.Google);
            }
        };
        if (map.containsKey(type)) {
            return map.get(type);
        }
        return HisModel.ACCOUNT_TYPE.Guest;
    }

    /**
     * Common end of every login. The user is saved before QSDK is told the token, the login and
     * retention events are logged, and register is logged too for a newly created user; then the
     * activity finishes.
     */
    private void loginSuccess(UserModel.Type type, UserModel userModel) {
        // a token login keeps the type the account was first signed in with
        if (type != UserModel.Type.Token) userModel.setType(type.ordinal());

        // The model is stored first, so the SDK reads the new user when it is notified.
        QSDKHelper.getInstance().setUserModel(this, userModel);
        QSDK.getInstance().loginSuccess(userModel.getToken());

        LogManager.getInstance().login(this);
        LogManager.getInstance().retention(this, userModel.getDays(), null);
        if (userModel.isCreated()) {
            LogManager.getInstance().register(this);
        }
        finish();
    }

    private void loginGuest() {
        showLoading();
        // Guest login: from the first-launch screen it completes at once. Otherwise the guest is
        // shown the bind choices, and continuing from there reaches loginSuccess through
        // onBindContinue.
        QSDKHttp.getInstance().loginGuest(this, new QResultCallback<QCommonResultBean<UserModel>>() {
            @Override
            public void onSuccess(QCommonResultBean<UserModel> obj) {
                hideLoading();
                // loginSuccess logs the register itself, once the new account is stored
                if (obj.getBody().isCreated() && !isLoginInit) {
                    LogManager.getInstance().register(AccountActivity.this);
                }
                if (isLoginInit) {
                    loginSuccess(UserModel.Type.Guest, obj.getBody());
                } else {
                    mAccountView.showBindWithGuest(AccountActivity.this, obj.getBody());
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                TipActivity.tip(AccountActivity.this, msg);
            }
        });
    }

    /**
     * Revalidates the stored session with its saved token instead of asking for credentials.
     */
    private void loginToken() {
        showLoading();
        QSDKHttp.getInstance().loginToken(this, QSDKHelper.getInstance().getUserInfoModel(this).getToken(), new QResultCallback<QCommonResultBean<UserModel>>() {
            @Override
            public void onSuccess(QCommonResultBean<UserModel> obj) {
                hideLoading();
                // The response's token, password, account and type are replaced by the stored
                // values, because the Token case of loginSuccess leaves the type untouched.
                UserModel userModel = QSDKHelper.getInstance().getUserInfoModel(AccountActivity.this);
                obj.getBody().setToken(userModel.getToken());
                obj.getBody().setPass(userModel.getPass());
                obj.getBody().setAccount(userModel.getAccount());
                obj.getBody().setType(userModel.getType());
                loginSuccess(UserModel.Type.Token, obj.getBody());
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                TipActivity.tip(AccountActivity.this, msg);
                // A rejected token wipes the stored user by replacing it with an empty model, and
                // then shows the login form.
                QSDKHelper.getInstance().setUserModel(AccountActivity.this, new UserModel());
                mAccountView.showLogin(AccountActivity.this);
            }
        });
    }

    /**
     * Facebook login, or a bind when bindModel is non-null. The Facebook callback sends the access
     * token to the server, and every outcome hides the loading indicator.
     */
    private void authFb(UserModel bindModel) {
        // the callback is registered only once, so it reads the current bind target from a field
        mFbBindModel = bindModel;
        if (mCallbackManager == null) {
            mCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    String accessToken = loginResult.getAccessToken().getToken();
                    // The bind target is copied when the Facebook result arrives, so a later
                    // authFb call that changes the field does not alter the request already sent.
                    final UserModel fbBindModel = mFbBindModel;

                    // An empty bind token asks for a plain Facebook login instead of a bind.
                    QSDKHttp.getInstance().bindFacebook(AccountActivity.this, accessToken, fbBindModel != null ? fbBindModel.getToken() : "", new QResultCallback<QCommonResultBean<UserModel>>() {
                        @Override
                        public void onSuccess(QCommonResultBean<UserModel> obj) {
                            hideLoading();
                            // When binding and the server returns no token, the bound user's
                            // existing token is kept. The same rule is used for Apple and Google.
                            if (fbBindModel != null && obj.getBody().getToken().length() == 0) {
                                obj.getBody().setToken(fbBindModel.getToken());
                            }
                            loginSuccess(UserModel.Type.Facebook, obj.getBody());
                        }

                        @Override
                        public void onError(int code, String msg) {
                            hideLoading();
                            TipActivity.tip(AccountActivity.this, msg);
                        }
                    });
                }

                @Override
                public void onCancel() {
                    hideLoading();
                }

                @Override
                public void onError(FacebookException exception) {
                    hideLoading();
                    TipActivity.tip(AccountActivity.this, exception.getLocalizedMessage());
                }
            });
        }
        // Logging out first makes the Facebook login run again, instead of reusing an earlier
        // session.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        showLoading();
    }

    /**
     * Apple login or bind through AppleAuthActivity. The listener captures bindModel directly,
     * because the result comes back through it and not through onActivityResult.
     */
    private void authApple(UserModel bindModel) {
        showLoading();
        AppleAuthActivity.startActivity(this, new QSDKListener() {
            @Override
            public void onAppleAuthSuccess(String code) {
                QSDKHttp.getInstance().bindApple(AccountActivity.this, code, bindModel != null ? bindModel.getToken() : "", new QResultCallback<QCommonResultBean<UserModel>>() {
                    @Override
                    public void onSuccess(QCommonResultBean<UserModel> obj) {
                        hideLoading();
                        if (bindModel != null && obj.getBody().getToken().length() == 0) {
                            obj.getBody().setToken(bindModel.getToken());
                        }
                        loginSuccess(UserModel.Type.Apple, obj.getBody());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoading();
                        TipActivity.tip(AccountActivity.this, msg);
                    }
                });
            }

            @Override
            public void onAppleAuthClose() {
                hideLoading();
            }

            @Override
            public void onAppleAuthFail() {
                hideLoading();
                // An Apple auth failure carries no message, so a generic localized system error is
                // shown.
                TipActivity.tip(AccountActivity.this, Language.System_Error.toString());
            }
        });
    }

    /**
     * Google login or bind. The bind target goes into fields because the sign-in result is handled
     * in onActivityResult.
     */
    private void authGoogle(UserModel bindModel) {
        isBindGoogle = bindModel != null;
        mBindModel = bindModel;
        // The sign-in client is built once, on first use, and requests email, id, profile and an
        // ID token for the configured client id.
        if (mGoogleSignInClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestId()
                    .requestProfile()
                    .requestIdToken(QSDKHelper.getInstance().getConfigureModel().getGoogleClientId())
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        }

        // Signing out before starting sign-in makes Google show the account chooser again. The
        // loading indicator appears only once sign-out completes.
        mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            public void onComplete(Task<Void> task) {
                showLoading();
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN, new Bundle());
            }
        });
    }

    /**
     * The user to bind is simply the one currently stored.
     */
    private UserModel getWaitingBindingUser() {
        return QSDKHelper.getInstance().getUserInfoModel(this);
    }

    /**
     * Handles results from the providers that report back through activity results. Every result
     * is passed to Facebook's callback manager once it exists, and the Google sign-in result is
     * then processed here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String email = account.getEmail();
                String token = account.getIdToken();

                // The ID token and email go to the server, together with the bind target's token
                // when binding or an empty string otherwise.
                QSDKHttp.getInstance().bindGoogle(AccountActivity.this, token, email, isBindGoogle ? mBindModel.getToken() : "", new QResultCallback<QCommonResultBean<UserModel>>() {
                    @Override
                    public void onSuccess(QCommonResultBean<UserModel> obj) {
                        hideLoading();
                        if (isBindGoogle && obj.getBody().getToken().length() == 0) {
                            obj.getBody().setToken(mBindModel.getToken());
                        }
                        loginSuccess(UserModel.Type.Google, obj.getBody());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoading();
                        TipActivity.tip(AccountActivity.this, msg);
                    }
                });

            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                hideLoading();
                // For this status code the loading indicator is hidden and no tip is shown; other
                // failures are logged and shown to the user.
                if (e.getStatusCode() == 12501) {
                    return;//取消
                }
                Log.w(TAG, "signInResult:failed code=" + e.getStatusCode() + ",msg=>" + e.getLocalizedMessage());
                TipActivity.tip(AccountActivity.this, e.getLocalizedMessage());
            }
        }
    }

    /**
     * In the first-launch flow, back from any other view returns to the first-launch screen;
     * otherwise it counts as a cancelled login.
     */
    @Override
    public void onBackPressed() {
        if (mAccountView != null && isLoginInit && !mAccountView.isShowLoginInit(AccountActivity.this)) {
            mAccountView.showLoginInit(AccountActivity.this);
        } else {
            QSDK.getInstance().loginCancel();
            super.onBackPressed();
        }
    }

    /**
     * Hides any loading indicator and every view before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        hideLoading();
        mAccountView.hideAll(AccountActivity.this);
        // The static mode flags are cleared so the next launch starts in the default mode unless
        // they are set again.
        isHis = false;
        isBind = false;
        isSwitch = false;
        super.onDestroy();
    }
}
