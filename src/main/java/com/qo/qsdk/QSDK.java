/*
 * Turns one shared instance into the entry point a game calls to initialise, sign in, pay, report
 * role events, exit, switch language and show the floating assistant button. Initialisation reads
 * qsdk.json through QSDKHelper and parses it with Gson, restores the saved language, fetches a
 * device id and then calls the init endpoint. Login, pay and role submission are dropped until
 * that succeeds, and exit is dropped as well. Login, pay and exit each store a listener, raise an
 * atomic busy flag and start a UI activity; the public result methods such as loginSuccess,
 * paymentFail and onResultExitClose clear the flag and forward to the stored listener. The isLogin
 * flag is set by login results and cleared by logout or loginFail, and it gates payment, role
 * submission and guest binding.
 */
package com.qo.qsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qo.qsdk.base.IPay;
import com.qo.qsdk.base.IPayConsumeListener;
import com.qo.qsdk.base.IPayExecResultListener;
import com.qo.qsdk.base.IPayListener;
import com.qo.qsdk.base.PayError;
import com.qo.qsdk.base.PayType;
import com.qo.qsdk.config.QSDKLanguage;
import com.qo.qsdk.event.Publisher;
import com.qo.qsdk.event.QSDKEvent;
import com.qo.qsdk.http.QCommonResultBean;
import com.qo.qsdk.http.QResultCallback;
import com.qo.qsdk.http.QSDKHttp;
import com.qo.qsdk.listener.CustomerResultListener;
import com.qo.qsdk.listener.ExitResultListener;
import com.qo.qsdk.listener.FacebookLikeResultListener;
import com.qo.qsdk.listener.GuestBindResultListener;
import com.qo.qsdk.listener.HistoryResultListener;
import com.qo.qsdk.listener.InitResultListener;
import com.qo.qsdk.listener.LoginResultListener;
import com.qo.qsdk.listener.LogoutResultListener;
import com.qo.qsdk.listener.PayResultListener;
import com.qo.qsdk.listener.ReviewResultListener;
import com.qo.qsdk.listener.SubmitRoleResultListener;
import com.qo.qsdk.listener.SwitchAccountResultListener;
import com.qo.qsdk.listener.SwitchLanguageListener;
import com.qo.qsdk.model.InitModel;
import com.qo.qsdk.model.SDKInfoModel;
import com.qo.qsdk.model.UserModel;
import com.qo.qsdk.model.VerifyResult;
import com.qo.qsdk.param.GameRoleParams;
import com.qo.qsdk.param.PayParams;
import com.qo.qsdk.pay.Pay;
import com.qo.qsdk.ui.AccountActivity;
import com.qo.qsdk.ui.ExitActivity;
import com.qo.qsdk.ui.FloatActivity;
import com.qo.qsdk.ui.PayActivity;
import com.qo.qsdk.ui.QSDKListener;
import com.qo.qsdk.ui.TipActivity;
import com.qo.qsdk.ui.base.floater.FloatButtonUtil;
import com.qo.qsdk.utils.AppsFlyerManager;
import com.qo.qsdk.utils.FacebookManager;
import com.qo.qsdk.utils.FirebaseManager;
import com.qo.qsdk.utils.Language;
import com.qo.qsdk.utils.LogManager;
import com.qo.qsdk.utils.QSDKHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All SDK state lives in instance fields of the single object, so every call must go through
 * getInstance() to see what init and login have set.
 */
public class QSDK {

    private static final String TAG = QSDK.class.getSimpleName();
    /**
     * Configuration file name passed to QSDKHelper.getConfigure and echoed in the init failure
     * messages for codes 1003 and 1004.
     */
    private static final String INIT_JSON_FILE = "qsdk.json";
    /**
     * Preference key holding the chosen language as its toString form; initLanguage and
     * switchLanguage write it, and initLanguage reads it back at the next init.
     */
    private static final String Language_Key = "Language_Key";

    /**
     * States of mInitAtomic: init moves InitReady to Initializing, initSuccess moves it to
     * Initialized, and initFail moves it back to InitReady so init can be tried again.
     */
    private static final int InitReady = 0;
    private static final int Initializing = 1;
    private static final int Initialized = 2;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile QSDK INSTANCE = null;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static QSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (QSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QSDK();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * application#oncreate 中调用
     */
    public void applicationOnCreate(Context context) {
        // 获取配置文件
        SDKInfoModel infoModel = QSDK.getInstance().getConfig(context);
        // FacebookManager, AppsFlyerManager and FirebaseManager are started only when the config
        // parses, so a missing or malformed qsdk.json skips all three without any error. The
        // AppsFlyer key comes from the parsed config, so this method parses the file on its own
        // rather than waiting for init.
        if (infoModel != null) {
            // facebook
            FacebookManager.getInstance().init(context);
            /**
             * appsflyer init
             */
            AppsFlyerManager.getInstance().init(context, infoModel.getAppsflyerKey());
            // firebase
            FirebaseManager.getInstance().init(context);
        }
    }

    /**
     * 获取配置文件
     */
    public SDKInfoModel getConfig(Context c) {
        String qsdkConfig = QSDKHelper.getConfigure(c, INIT_JSON_FILE);
        // Absent or empty config text returns null before Gson is reached.
        if (qsdkConfig == null || qsdkConfig.length() == 0) {
            return null;
        }
        // A syntax error is caught here and also comes back as null, so callers handle bad JSON
        // with the same null check they use for a missing file.
        try {
            return new Gson().fromJson(qsdkConfig, SDKInfoModel.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Listener from the latest init call that got past the guard; initSuccess and initFail report
     * to it.
     */
    private InitResultListener mInitResultListener;
    /**
     * Shared init state, read by isInitialized and isInitializing and written only by init,
     * initSuccess and initFail; it starts as InitReady.
     */
    private AtomicInteger mInitAtomic = new AtomicInteger(InitReady);

    /**
     * Entry point of the asynchronous init chain: config, language, device id, then reqInit, which
     * ends in initSuccess or initFail.
     */
    public void init(final Activity activity, InitResultListener initResultListener) {
        // Stored before the guard, so even a rejected call updates the activity that paymentCancel
        // and paymentFail later use for the unfinished-purchase check.
        mActivity = activity;
        // A rejected call only logs; its listener is never called, and mInitResultListener keeps
        // the one from the earlier call.
        if (isInitializing() || isInitialized()) {
            Log.e(TAG, "已经初始化或正在初始化:isInitializing=>" + (isInitializing() ? 1 : 0) + ",isInitialized" + (isInitialized() ? 1 : 0));
            return;
        }
        mInitResultListener = initResultListener;
        // Set before any asynchronous step, so a second init that arrives during the device-id or
        // network wait hits the guard above.
        mInitAtomic.set(Initializing);
        // log
        LogManager.getInstance().init(activity);
        // 获取配置信息
        String qsdkConfig = QSDKHelper.getConfigure(activity, INIT_JSON_FILE);
        // Missing or empty config fails with 1003, and initFail resets the state to InitReady so a
        // later init can retry.
        if (qsdkConfig == null || qsdkConfig.length() == 0) {
            initFail(1003, INIT_JSON_FILE + " not found");
            return;
        }
        try {
            // getConfig already turns a JSON syntax error into null, so a malformed file also
            // takes this 1003 branch.
            SDKInfoModel infoModel = getConfig(activity);
            if (infoModel == null) {
                initFail(1003, INIT_JSON_FILE + " not found");
                return;
            }
            // Stores the parsed model in QSDKHelper; initLanguage, the device-id callback, reqInit
            // and most later methods read it from there, so this must run first.
            QSDKHelper.getInstance().setConfigureModel(infoModel);
        } catch (JsonSyntaxException e) {
            initFail(1004, INIT_JSON_FILE + " json error");
            return;
        }
        // language
        initLanguage(activity);
        // deviceId
        QSDKHelper.getInstance().getDeviceId(activity, new QSDKHelper.GetDeviceIdCallback() {
            @Override
            public void onResult(String deviceId) {
                // Runs once the device id arrives; a null id is logged as empty. The id is stored
                // on the configure model before reqInit is called.
                Log.e(TAG, "deviceId=>" + (deviceId == null ? "" : deviceId));
                // 设置device id
                QSDKHelper.getInstance().getConfigureModel().setDeviceId(deviceId);
                // 初始化接口
                reqInit(activity);
            }
        });
    }

    /**
     * Calls the init endpoint. On success the response body becomes the InitModel that
     * showService, showLike and the assistor read, and init finishes. Any error code and message
     * from the HTTP layer go straight to initFail.
     */
    private void reqInit(final Activity activity) {
        QSDKHttp.getInstance().init(activity, new QResultCallback<QCommonResultBean<InitModel>>() {
            @Override
            public void onSuccess(QCommonResultBean<InitModel> response) {
                // 初始化成功
                QSDKHelper.getInstance().getConfigureModel().setInitModel(response.getBody());
                initSuccess(activity);
            }

            @Override
            public void onError(int code, String msg) {
                initFail(code, msg);
            }
        });
    }

    private boolean isInitialized() {
        return mInitAtomic.get() == Initialized;
    }

    private boolean isInitializing() {
        return mInitAtomic.get() == Initializing;
    }

    /**
     * The state becomes Initialized before the pending-purchase check and the listener run, so a
     * listener that calls login or pay at once passes the isInitialized guard. LogManager.init
     * runs here a second time, after the call in init.
     */
    private void initSuccess(Activity activity) {
        mInitAtomic.set(Initialized);
        // 检查漏单
        checkUnFinishPay(activity);
        // 初始化成功
        if (mInitResultListener != null) {
            mInitResultListener.onSuccess();
        }
        // log
        LogManager.getInstance().init(activity);
    }

    /**
     * Resets to InitReady before notifying, so the listener may call init again from inside its
     * own onError.
     */
    private void initFail(int code, String msg) {
        mInitAtomic.set(InitReady);
        // 初始化失败
        if (mInitResultListener != null) {
            mInitResultListener.onError(code, msg);
        }
    }

    /**
     * Listener of the login flow in progress; each accepted login call replaces it, and the result
     * methods forward to whichever one was stored last.
     */
    private LoginResultListener mLoginResultListener;
    /**
     * True while an AccountActivity flow is open; set in login and cleared by loginFinish.
     */
    private AtomicBoolean mLoginAtomic = new AtomicBoolean(false);

    /**
     * Plain login, with the history, bind and switch flags all false.
     */
    public void login(Activity activity, LoginResultListener loginResultListener) {
        login(activity, false, false, false, loginResultListener);
    }

    /**
     * Shared by login, switchAccount, showHistoryAccount and showBind. Before init, or while a
     * flow is open, the call is dropped with only a log and the given listener is never called.
     * The three flags reach AccountActivity through its static fields, so they apply to the next
     * AccountActivity that starts.
     */
    private void login(final Activity activity, final boolean isHis, final boolean isBind, final boolean isSwitch, LoginResultListener loginResultListener) {
        if (!isInitialized()) {
            Log.e(TAG, "未初始化");
            return;
        }
        if (isLogining()) {
            Log.e(TAG, "正在登录");
            return;
        }
        mLoginResultListener = loginResultListener;
        // getAndSet closes the gap after the isLogining check: only the caller that flips false to
        // true starts the activity.
        if (mLoginAtomic.getAndSet(true)) {
            Log.e(TAG, "正在登录");
            return;
        }

        // The activity is started on the UI thread, so login may be called from a game thread; the
        // static flags are written inside the runnable just before startActivity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, AccountActivity.class);
                AccountActivity.isHis = isHis;
                AccountActivity.isBind = isBind;
                AccountActivity.isSwitch = isSwitch;
                activity.startActivity(intent);
            }
        });
    }

    // 登录是否在进行
    private boolean isLogining() {
        return mLoginAtomic.get();
    }

    // 退出游戏是否已显示
    private boolean isExiting() {
        return mExitAtomic.get();
    }

    /**
     * Clears the login busy flag; every login result method calls it first. It is public, so code
     * outside this class can end a flow without sending a result.
     */
    public void loginFinish() {
        mLoginAtomic.set(false);
    }

    /**
     * Session flag: loginSuccess sets it, loginFail and logout clear it. pay, submitGameRoleInfo,
     * showBind, isGuest and isActive check it. It is held only in memory, so it starts false in
     * each process.
     */
    private boolean isLogin;

    /**
     * Receives the login result JSON; the busy flag is cleared before the listener runs, so the
     * listener can start another flow right away.
     */
    public void loginSuccess(String loginResultJson) {
        loginFinish();
        isLogin = true;
        if (mLoginResultListener != null) {
            mLoginResultListener.onSuccess(loginResultJson);
        }
    }

    public void loginCancel() {
        loginFinish();
        // Cancelling leaves isLogin as it was: a cancelled switchAccount, history or bind flow
        // keeps the session that is still signed in.
        if (mLoginResultListener != null) {
            mLoginResultListener.onCancel();
        }
    }

    /**
     * Unlike loginCancel, a failure clears isLogin, so a failed switch or bind also ends the
     * earlier session as far as this class is concerned.
     */
    public void loginFail(int code, String msg) {
        loginFinish();
        isLogin = false;
        if (mLoginResultListener != null) {
            mLoginResultListener.onError(code, msg);
        }
    }

    /**
     * Listener of the payment in progress, replaced by each pay call that passes every check.
     */
    private PayResultListener mPayResultListener;
    /**
     * True from an accepted pay call until paymentFinish; while it is set, further pay calls are
     * dropped.
     */
    private AtomicBoolean mPayAtomic = new AtomicBoolean(false);
    /**
     * Activity from the last init call; paymentCancel and paymentFail pass it to checkUnFinishPay.
     */
    private Activity mActivity;
    /**
     * Payment backend, created on the first checkUnFinishPay and reused by every later call.
     */
    IPay mIPay;

    /**
     * Clears the payment busy flag; paymentSuccess, paymentCancel and paymentFail each call it
     * first.
     */
    public void paymentFinish() {
        mPayAtomic.set(false);
    }

    /**
     * Works only on local state: it removes the firstGuest marker, stores an empty UserModel,
     * clears isLogin and reports success without any network call. It does not check init, and a
     * non-null listener always gets onSuccess.
     */
    public void logout(final Activity activity, LogoutResultListener logoutResultListener) {
        // 删除标识
        QSDKHelper.getInstance().delItem(activity, "firstGuest");
        // 设置默认值
        QSDKHelper.getInstance().setUserModel(activity, new UserModel());
        isLogin = false;
        // 回调
        if (logoutResultListener != null) {
            logoutResultListener.onSuccess();
        }
    }

    /**
     * Removes the firstGuest marker, then opens AccountActivity in switch mode; the wrapper maps
     * each login outcome onto the matching switch callback. If login drops the call because init
     * is not done or a flow is open, the marker is still gone and no callback fires.
     */
    public void switchAccount(final Activity activity, final SwitchAccountResultListener switchAccountResultListener) {
        // 删除标识
        QSDKHelper.getInstance().delItem(activity, "firstGuest");
        // isLogin keeps its value during the switch, and after a cancel, until loginSuccess or
        // loginFail sets it.
        login(activity, false, false, true, new LoginResultListener() {
            @Override
            public void onSuccess(String loginResultJson) {
                if (switchAccountResultListener != null) {
                    switchAccountResultListener.onSuccess(loginResultJson);
                }
            }

            @Override
            public void onCancel() {
                if (switchAccountResultListener != null) {
                    switchAccountResultListener.onCancel();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (switchAccountResultListener != null) {
                    switchAccountResultListener.onError(code, message);
                }
            }
        });
    }

    /**
     * Supplies the IPay implementation that checkUnFinishPay starts and queries.
     */
    public Pay getPay(Activity activity) {
        return Pay.getInstance();
    }

    /**
     * On first use this creates and starts the payment backend, with a listener that sends each
     * purchase it reports to reqVerifyPay; later calls skip that step. Every call, the first
     * included, then invokes query on the backend. It runs after init succeeds and again after
     * each cancelled or failed payment.
     */
    public void checkUnFinishPay(final Activity activity) {
        if (mIPay == null) {
            mIPay = getPay(activity);
            if (mIPay != null) {
                // The activity captured here is reused to verify every later purchase, even when a
                // later check passes a different activity.
                mIPay.start(activity, new IPayListener() {
                    @Override
                    public void onSuccess(IPayExecResultListener iPayExecResultListener, PayType type, String orderId, String purchaseToken) {
                        // 验证接口
                        reqVerifyPay(activity, iPayExecResultListener, type, orderId, purchaseToken);
                    }

                    @Override
                    public void onFail(PayError code, String error) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
        if (mIPay != null) {
            mIPay.query(activity);
        }
    }

    /**
     * Sends the purchase token and order id to the verify endpoint. Only a success calls
     * iPayExecResultListener.onSuccess, which asks the backend to consume the purchase; any error
     * calls onFail instead.
     */
    private void reqVerifyPay(Activity activity, final IPayExecResultListener iPayExecResultListener, PayType type, String orderId, String purchaseToken) {
        QSDKHttp.getInstance().verifyPay(activity, purchaseToken, orderId, new QResultCallback<QCommonResultBean<VerifyResult>>() {
            @Override
            public void onSuccess(QCommonResultBean<VerifyResult> response) {
                if (iPayExecResultListener != null) {
                    // 执行消耗
                    iPayExecResultListener.onSuccess(new IPayConsumeListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (iPayExecResultListener != null) {
                    iPayExecResultListener.onFail();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order. Not initialised, busy or not logged in return with only a log
     * and no callback, while null params or an empty serverId, roleId or roleName report 1001 to
     * the listener. Only after all of these is the listener stored and PayActivity started.
     */
    public void pay(final Activity activity, PayParams payParams, PayResultListener payResultListener) {
        if (!isInitialized()) {
            Log.e(TAG, "未初始化");
            return;
        }
        if (payParams == null) {
            Log.e(TAG, "payparams 为空");
            if (payResultListener != null) payResultListener.onError(1001,"参数不能为空");
            return;
        }
        // All three fields must be non-empty; for example, a serverId of "" fails here with 1001
        // before the busy flag is touched.
        if (payParams.getServerId().length() == 0 || payParams.getRoleId().length() == 0 || payParams.getRoleName().length() == 0) {
            Log.e(TAG, "serverId或roleId或roleName为空");
            if (payResultListener != null) payResultListener.onError(1001, "serverId或roleId或roleName为空");
            return;
        }
        if (mPayAtomic.get()) {
            Log.e(TAG, "正在支付");
            return;
        }
        if (!isLogin) {
            Log.e(TAG, "未登录");
            return;
        }
        mPayResultListener = payResultListener;

        // Only one of two racing callers gets past getAndSet; the plain get check above lets an
        // ordinary repeat call return before it replaces the stored listener.
        if (mPayAtomic.getAndSet(true)) {
            Log.e(TAG, "正在支付");
            return;
        }

        // Until one of the payment result methods runs, mPayAtomic stays true and further pay
        // calls are dropped.
        PayActivity.start(activity, payParams);
    }

    /**
     * No unfinished-purchase check runs on success, unlike the cancel and fail paths.
     */
    public void paymentSuccess() {
        paymentFinish();
        if (mPayResultListener != null) {
            mPayResultListener.onSuccess();
        }
    }
    /**
     * Clears the busy flag, rescans for unfinished purchases with the activity from init, then
     * reports the cancel.
     */
    public void paymentCancel() {
        paymentFinish();
        // 检查漏单
        if (mActivity != null) checkUnFinishPay(mActivity);
        if (mPayResultListener != null) {
            mPayResultListener.onCancel();
        }
    }
    /**
     * Same sequence as paymentCancel, with the code and message passed on; the rescan starts
     * before the listener is told.
     */
    public void paymentFail(int code, String msg) {
        paymentFinish();
        // 检查漏单
        if (mActivity != null) checkUnFinishPay(mActivity);
        if (mPayResultListener != null) {
            mPayResultListener.onError(code, msg);
        }
    }

    /**
     * Before init or login the call is dropped with a log and no callback. The field checks then
     * report 1001 naming the first bad field, in the order dataType, roleId, roleName, serverId,
     * serverName, roleLevel.
     */
    public void submitGameRoleInfo(Activity activity, GameRoleParams gameRoleParams, SubmitRoleResultListener submitRoleResultListener) {
        if (!isInitialized()) {
            Log.e(TAG, "未初始化");
            return;
        }
        if (!isLogin) {
            Log.e(TAG, "未登录");
            return;
        }
        // dataType must lie in 1 to 11, so 0 or 12 fails here. A value in range that matches no
        // case in the switch below is still submitted, just without a log event.
        if (gameRoleParams.getDataType() <= 0 || gameRoleParams.getDataType() > 11) {
            if (submitRoleResultListener != null) submitRoleResultListener.onError(1001, "dataType error");
            return;
        }
        if (gameRoleParams.getRoleId().length() == 0) {
            if (submitRoleResultListener != null) submitRoleResultListener.onError(1001, "roleId error");
            return;
        }
        if (gameRoleParams.getRoleName().length() == 0) {
            if (submitRoleResultListener != null) submitRoleResultListener.onError(1001, "roleName error");
            return;
        }
        if (gameRoleParams.getServerId().length() == 0) {
            if (submitRoleResultListener != null) submitRoleResultListener.onError(1001, "serverId error");
            return;
        }
        if (gameRoleParams.getServerName().length() == 0) {
            if (submitRoleResultListener != null) submitRoleResultListener.onError(1001, "serverName error");
            return;
        }
        if (gameRoleParams.getRoleLevel().length() == 0) {
            if (submitRoleResultListener != null) submitRoleResultListener.onError(1001, "roleLevel error");
            return;
        }
        // 上报角色信息
        QSDKHttp.getInstance().submitRole(activity, QSDKHelper.getInstance().getUserInfoModel(activity).getToken(), gameRoleParams, new QResultCallback<QCommonResultBean<String>>() {
            @Override
            public void onSuccess(QCommonResultBean<String> response) {
                if (submitRoleResultListener != null) submitRoleResultListener.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                if (submitRoleResultListener != null) submitRoleResultListener.onError(code, msg);
            }
        });
        // log
        switch (gameRoleParams.getDataType()) {
            case GameRoleParams.DataType_RoleCreate:
                LogManager.getInstance().roleCreate(activity, gameRoleParams);
                break;
            case GameRoleParams.DataType_RoleLogin:
                LogManager.getInstance().roleLogin(activity, gameRoleParams);
                break;
            case GameRoleParams.DataType_PurchaseFirst:
                LogManager.getInstance().firstPurchase(activity, gameRoleParams);
                break;
            case GameRoleParams.DataType_PurchaseMax:
                LogManager.getInstance().maxPurchase(activity, gameRoleParams);
                break;
            case GameRoleParams.DataType_JoinGangs:
                LogManager.getInstance().joinGangs(activity, gameRoleParams);
                break;
            case GameRoleParams.DataType_FinishGuide:
                LogManager.getInstance().finishGuide(activity, gameRoleParams);
                break;
            case GameRoleParams.DataType_ClickStore:
                LogManager.getInstance().clickStore(activity, gameRoleParams);
                break;
            case GameRoleParams.DataType_AddFriends:
                LogManager.getInstance().addFriends(activity, gameRoleParams);
                break;
            case GameRoleParams.DataType_AcceptFriends:
                LogManager.getInstance().acceptFriends(activity, gameRoleParams);
                break;
            case GameRoleParams.DataType_RoleLevel:
                LogManager.getInstance().level(activity, gameRoleParams);
                break;
            case GameRoleParams.DataType_GameTime:
                LogManager.getInstance().gameTime(activity, gameRoleParams);
                break;
        }
    }

    /**
     * Listener of the exit screen currently shown.
     */
    private ExitResultListener mExitResultListener;
    /**
     * True while ExitActivity is up; set in exitGame and cleared by onResultExitExec.
     */
    private AtomicBoolean mExitAtomic = new AtomicBoolean(false);

    /**
     * Uses the same guard pattern as login: the call is dropped before init or while the exit
     * screen is showing; otherwise the listener is stored and ExitActivity starts on the UI
     * thread.
     */
    public void exitGame(final Activity activity, final ExitResultListener exitResultListener) {
        if (!isInitialized()) {
            Log.e(TAG, "未初始化");
            return;
        }
        if (isExiting()) {
            Log.e(TAG, "退出游戏已显示");
            return;
        }
        mExitResultListener = exitResultListener;
        if (mExitAtomic.getAndSet(true)) {
            Log.e(TAG, "正在展示退出游戏");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, ExitActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * This and the next two entries each call onResultExitExec with exactly one of success, error
     * or close set.
     */
    public void onResultExitSuccess(Activity activity) {
        onResultExitExec(activity, true,false,0, "",false);
    }

    public void onResultExitError(Activity activity, int code, String msg) {
        onResultExitExec(activity, false,true,code,msg,false);
    }

    public void onResultExitClose(Activity activity) {
        onResultExitExec(activity, false,false,0, "",true);
    }

    /**
     * Clears the exit flag first so exitGame can open the screen again. It sends one of onSuccess,
     * onError or onClose, checked in that order, and then finishes the given activity unless it is
     * already finishing.
     */
    private void onResultExitExec(Activity activity, boolean success, boolean error, int code, String msg, boolean close) {
        mExitAtomic.set(false);
        if (mExitResultListener != null) {
            if (success) {
                mExitResultListener.onSuccess();
            } else if (error) {
                mExitResultListener.onError(code, msg);
            } else if (close) {
                mExitResultListener.onClose();
            }
        }
        if (!activity.isFinishing()) activity.finish();
    }

    /**
     * Opens AccountActivity in history mode; a cancelled login reaches the history listener as
     * onClose, while success and error pass through unchanged.
     */
    public void showHistoryAccount(Activity activity, HistoryResultListener historyResultListener) {
        login(activity, true,false,false, new LoginResultListener() {
            @Override
            public void onSuccess(String loginResultJson) {
                if (historyResultListener != null) {
                    historyResultListener.onSuccess(loginResultJson);
                }
            }

            @Override
            public void onCancel() {
                if (historyResultListener != null) {
                    historyResultListener.onClose();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (historyResultListener != null) {
                    historyResultListener.onError(code, message);
                }
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, so back or outside taps do not close it and every
     * path ends in one of the two buttons. Cancel reports onCancel; Enter starts the review flow
     * of the Play review library.
     */
    public void showReview(final Activity activity, final ReviewResultListener reviewResultListener) {
        new AlertDialog.Builder(activity)
        .setTitle(Language.Review_Title.toString())
        .setMessage(Language.Review_Desc.toString())
        .setCancelable(false)
        .setNegativeButton(Language.Review_Cancel.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (reviewResultListener != null) {
                    reviewResultListener.onCancel();
                }
                dialog.dismiss();
            }
        })
        .setPositiveButton(Language.Review_Enter.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The ReviewManager is created on each tap from the activity that showed the
                // dialog, and launchReviewFlow below needs that same activity.
                final ReviewManager manager = ReviewManagerFactory.create(activity);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                    @Override
                    public void onComplete(Task<ReviewInfo> task) {
                        if (task.isSuccessful()) {
                            // We got the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    // The flow has finished. The API does not indicate whether the user
                                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                                    // matter the result, we continue our app flow.
                                    if (reviewResultListener != null) {
                                        reviewResultListener.onSuccess();
                                    }
                                }
                            });
                        } else {
                            // There was some problem, continue regardless of the result.
                            if (reviewResultListener != null) {
                                reviewResultListener.onSuccess();
                            }
                        }
                    }
                });
            }
        })
        .show();
    }

    /**
     * onActivityResult and onResume have empty bodies, so forwarding these callbacks has no
     * effect.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onResume(Activity activity) {

    }

    /**
     * A language outside QSDKSupportLanguage fails with 1001 and a localized message. It relies on
     * the configure model set during init.
     */
    public void switchLanguage(final Activity activity, QSDKLanguage language, SwitchLanguageListener languageListener) {
        List<QSDKLanguage> languageList = QSDKSupportLanguage.getSupportLanguages();
        if (!languageList.contains(language)) {
            if (languageListener != null) languageListener.onError(1001, Language.System_Not_Support_Lang.toString());
            return;
        }
        SDKInfoModel model = QSDKHelper.getInstance().getConfigureModel();
        // Languages are compared by toString. The same language still reports success and
        // publishes CHANGE_LANGUAGE, so subscribers refresh, but nothing is written to storage.
        if (model.getCurrencyLang().toString().equals(language.toString())) {
            // 回调
            if (languageListener != null) languageListener.onSuccess();
            // 发布消息
            Publisher.instance().publish(QSDKEvent.CHANGE_LANGUAGE);
            return;
        }
        // 语言变量
        QSDKHelper.getInstance().getConfigureModel().setCurrencyLang(language);
        // Persists the toString form, the same string getLanguage matches at the next
        // initLanguage, so the choice survives a restart.
        QSDKHelper.getInstance().setItem(activity, Language_Key, QSDKHelper.getInstance().getConfigureModel().getCurrencyLang().toString());
        // 回调
        if (languageListener != null) languageListener.onSuccess();
        // 发布消息
        Publisher.instance().publish(QSDKEvent.CHANGE_LANGUAGE);
    }

    /**
     * Moves to the entry after the current language in the supported list, wrapping to the front,
     * and applies it through switchLanguage with no listener. For example, with [A, B, C] and
     * current A, the first loop sets passedCurrent at A and switches to B.
     */
    public void toggleLanguage(final Activity activity) {
        SDKInfoModel infoModel = QSDKHelper.getInstance().getConfigureModel();
        List<QSDKLanguage> languageList = QSDKSupportLanguage.getSupportLanguages();

        // Becomes true once the loop passes the entry equal to the current language; only entries
        // after that point can be chosen.
        boolean passedCurrent = false;
        for (QSDKLanguage cl : languageList) {
            if (cl.toString().equals(infoModel.getCurrencyLang().toString())) {
                passedCurrent = true;
                continue;
            }
            if (passedCurrent) {
                switchLanguage(activity, cl, null);
                return;
            }
        }
        // The second pass wraps around. If the current language is last, passedCurrent is still true from
        // the first loop, so the first other entry is chosen. With [A, B, C] and current C, the
        // first loop ends at C and this loop switches to A. With current B, the first loop already
        // switched to C. If the current language is not in the list, or the list holds only it,
        // neither loop switches.
        for (QSDKLanguage cl : languageList) {
            if (cl.toString().equals(infoModel.getCurrencyLang().toString())) {
                passedCurrent = true;
                continue;
            }
            if (passedCurrent) {
                switchLanguage(activity, cl, null);
                return;
            }
        }
    }

    private CustomerResultListener mCustomerResultListener;

    /**
     * FloatActivity opens with the address from getCs_s only when InitModel.hasCs is true, and a
     * non-null listener gets onSuccess either way. It reads the InitModel stored by reqInit, so it
     * depends on a successful init.
     */
    public void showService(Activity activity, CustomerResultListener customerResultListener) {
        if (QSDKHelper.getInstance().getConfigureModel().getInitModel().hasCs()) {
            FloatActivity.show(activity, Language.Float_Customer.toString(), QSDKHelper.getInstance().getConfigureModel().getInitModel().getCs_s());
        }
        if (customerResultListener != null) customerResultListener.onSuccess();
    }

    private FacebookLikeResultListener mFacebookLikeResultListener;

    /**
     * Same shape as showService, but gated by hasFblike and using getFacebook_like_url; onSuccess
     * is sent whether or not anything opens.
     */
    public void showLike(Activity activity, FacebookLikeResultListener facebookLikeResultListener) {
        if (QSDKHelper.getInstance().getConfigureModel().getInitModel().hasFblike()) {
            FloatActivity.show(activity, Language.Float_Customer.toString(), QSDKHelper.getInstance().getConfigureModel().getInitModel().getFacebook_like_url());
        }
        if (facebookLikeResultListener != null) facebookLikeResultListener.onSuccess();
    }

    private GuestBindResultListener mGuestBindResultListener;

    /**
     * Only a signed-in guest may bind: not logged in and not a guest each report 1001 before
     * AccountActivity opens in bind mode, and a cancelled bind reaches the listener as onClose.
     */
    public void showBind(Activity activity, final GuestBindResultListener guestBindResultListener) {
        if (!isLogin) {
            if (guestBindResultListener != null) {
                guestBindResultListener.onError(1001, "not login");
            }
            return;
        }
        if (!isGuest(activity)) {
            if (guestBindResultListener != null) {
                guestBindResultListener.onError(1001, "not guest");
            }
            return;
        }
        // 登录,绑定账号
        login(activity, false, true, false, new LoginResultListener() {
            @Override
            public void onSuccess(String loginResultJson) {
                if (guestBindResultListener != null) {
                    guestBindResultListener.onSuccess(loginResultJson);
                }
            }

            @Override
            public void onCancel() {
                if (guestBindResultListener != null) {
                    guestBindResultListener.onClose();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (guestBindResultListener != null) {
                    guestBindResultListener.onError(code, message);
                }
            }
        });
    }

    /**
     * Before init or login this returns true, so an unknown session counts as a guest; otherwise
     * the stored UserModel decides.
     */
    public boolean isGuest(Activity activity) {
        if (!isInitialized() || !isLogin) {
            return true;
        }
        UserModel userModel = QSDKHelper.getInstance().getUserInfoModel(activity);
        return userModel.isGuest();
    }

    /**
     * Returns false in the same cases where isGuest returns true; otherwise the stored UserModel
     * decides.
     */
    public boolean isActive(Activity activity) {
        if (!isInitialized() || !isLogin) {
            return false;
        }
        UserModel userModel = QSDKHelper.getInstance().getUserInfoModel(activity);
        return userModel.isActive();
    }

    /**
     * Non-null only while the shake listener is registered: showAssistor sets it and registers,
     * hideAssistor unregisters and nulls it.
     */
    private SensorManager mSensorManager;
    /**
     * Activity from the last showAssistor call; the shake handler reopens the button on it.
     */
    private Activity mFloatActivity;

    /**
     * Set when the player closes the float button, which lets a shake bring it back; hideAssistor
     * clears it, so shaking does nothing after an explicit hide.
     */
    private boolean mCanShowAssistor;

    /**
     * Stores the activity even when it then returns early. With the icon enabled and init done, it
     * shows the float button and registers the accelerometer listener, but only while
     * mSensorManager is null, so repeated calls never stack registrations.
     */
    public void showAssistor(Activity activity) {
        mFloatActivity = activity;
        if (!QSDKHelper.getInstance().getConfigureModel().getInitModel().hasIco()) {
            return;
        }
        if (!isInitialized()) {
            return;
        }
        FloatButtonUtil.show(activity, new QSDKListener() {
            @Override
            public void onFloatClose() {
                // Closing the button arms the shake gesture, and a tip tells the player the button
                // can be shown again.
                mCanShowAssistor = true;
                // 提示
                TipActivity.tip(activity, Language.Float_Again_Show.toString());
            }

            @Override
            public void onFloatPay() {
                // Opens the page from getRec_s only when hasRec is true; otherwise the tap does
                // nothing.
                if (QSDKHelper.getInstance().getConfigureModel().getInitModel().hasRec()) {
                    FloatActivity.show(activity, Language.Float_Pay.toString(), QSDKHelper.getInstance().getConfigureModel().getInitModel().getRec_s());
                }
            }

            @Override
            public void onFloatCustomer() {
                showService(activity, null);
            }
        });
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            Sensor s = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorManager.registerListener(mSensorEventListener, s, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Uses the same icon and init guards as showAssistor, then clears mCanShowAssistor and removes
     * the float button.
     */
    public void hideAssistor(Activity activity) {
        if (!QSDKHelper.getInstance().getConfigureModel().getInitModel().hasIco()) {
            return;
        }
        if (!isInitialized()) {
            return;
        }
        mCanShowAssistor = false;
        FloatButtonUtil.destroyFloat();
        // the next showAssistor registers the shake listener again
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
            mSensorManager = null;
        }
    }

    /**
     * Debounce flag: cleared on a detected shake and set again two seconds later by a Handler, so
     * one shake reopens the button only once.
     */
    private boolean mShakeEnable = true;
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (mShakeEnable) {
                if (mCanShowAssistor) {
                    // A shake is any single axis above 25 m/s² in absolute value. Gravity alone
                    // gives about 9.8 on one axis, so a reading like x=3, y=26, z=9 triggers while
                    // a device lying still never does.
                    float x = Math.abs(sensorEvent.values[0]);
                    float y = Math.abs(sensorEvent.values[1]);
                    float z = Math.abs(sensorEvent.values[2]);
                    if (x > 25 || y > 25 || z > 25) {
                        mShakeEnable = false;
                        // Because mSensorManager is still set, this showAssistor call does not
                        // register the listener a second time.
                        showAssistor(mFloatActivity);

                        // 2秒放开
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mShakeEnable = true;
                            }
                        }, 2000);
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    /**
     * 获取语言
     */
    private void initLanguage(Activity activity) {
        // 设置默认值
        String initLang = (String) QSDKHelper.getInstance().getItem(activity, "initLanguage", "");
        // The initLanguage marker makes the config's default language apply only on the first run;
        // after that, the value saved under Language_Key, possibly changed by switchLanguage, is
        // used.
        if (initLang.length() == 0) {
            QSDKHelper.getInstance().setItem(activity, "initLanguage", "1");
            // 默认语言id
            QSDKHelper.getInstance().setItem(activity, Language_Key, QSDKHelper.getInstance().getConfigureModel().getLang());
        }
        // init language
        String defaultLanguage = (String) QSDKHelper.getInstance().getItem(activity, Language_Key, "");
        // When the stored string matches no supported language, for example a config lang outside
        // the list, getLanguage falls back to the first supported entry.
        QSDKHelper.getInstance().getConfigureModel().setCurrencyLang(getLanguage(defaultLanguage));
    }

    /**
     * Matches by toString against the supported list; with no match it returns the first entry,
     * and with an empty list it returns null.
     */
    public QSDKLanguage getLanguage(String defaultLanguage) {
        List<QSDKLanguage> languageList = QSDKSupportLanguage.getSupportLanguages();
        for (QSDKLanguage language : languageList) {
            if (language.toString().equals(defaultLanguage)) {
                return language;
            }
        }
        return languageList.size() > 0 ? languageList.get(0) : null;
    }

    /**
     * onDestroy and the lifecycle hooks after it have empty bodies, so forwarding activity
     * callbacks to them has no effect.
     */
    public void onDestroy(Activity activity) {

    }

    public void onBackPressed(Activity activity) {

    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Returns true for every key, so a caller that returns this from its own onKeyDown marks every
     * key event as handled.
     */
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return true;
    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onPause(Activity activity) {

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }


    public void onRestart(Activity activity) {

    }


    public void onStart(Activity activity) {

    }

    public void onStop(Activity activity) {

    }
}
