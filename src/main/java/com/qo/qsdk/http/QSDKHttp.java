/*
 * HTTP client singleton for the SDK's account, push, payment and role-report endpoints. Each
 * endpoint method builds a parameter map and hands it to req, which adds app and device ids, sends
 * a JSON POST or a GET query through OkHttp asynchronously, parses the reply into the callback's
 * type and posts success or error to the main thread. Most endpoints keep their last Call in a
 * field and cancel it before sending again; verifyPay, submitRole and paymentGenOrder do not.
 * Server error codes become text through the i18n templates of the configured init model.
 */
package com.qo.qsdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.qo.qsdk.model.InitModel;
import com.qo.qsdk.model.SDKInfoModel;
import com.qo.qsdk.param.GameRoleParams;
import com.qo.qsdk.utils.Language;
import com.qo.qsdk.utils.QSDKHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class QSDKHttp {
    /**
     * Used when the configured version is empty; public and mutable, so a change affects only
     * requests built afterwards.
     */
    public static String BASE_VERSION = "/v1";
    /**
     * Fallback host when the configured gateway is empty.
     */
    private static String BASE_URL = "https://api.sdk.example";
    private static volatile QSDKHttp INSTANCE;
    private static final String TAG = QSDKHttp.class.getSimpleName();

    /**
     * Main-thread handler; OkHttp runs callbacks on its own threads, so results are posted here
     * before reaching QResultCallback.
     */
    private Handler mHandler;
    /**
     * One field per endpoint holds the most recent Call so the next request to that endpoint
     * cancels the previous one. A cancelled Call still ends in onFailure, which reports -1 to its
     * callback if the activity is alive.
     */
    private Call mInit;
    private Call mFirebaseToken;
    private Call mBindFb;
    private Call mBindGoogle;
    private Call mBindApple;
    private Call mLoginGuest;
    private Call mLoginToken;
    private Call mRegisterAccount;
    private Call mBindAccount;
    private Call mLoginAccount;
    private Call mHisList;

    public QSDKHttp() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Configured gateway when non-empty, else BASE_URL; read on every request, so configuration
     * changes apply to the next call.
     */
    private String getBaseUrl() {
        if (QSDKHelper.getInstance().getConfigureModel().getGateway().length() == 0) {
            return BASE_URL;
        }

        return QSDKHelper.getInstance().getConfigureModel().getGateway();
    }

    private String getBaseVersion() {
        if (QSDKHelper.getInstance().getConfigureModel().getVersion().length() == 0) {
            return BASE_VERSION;
        }

        return QSDKHelper.getInstance().getConfigureModel().getVersion();
    }

    /**
     * Double-checked lazy singleton; the field is volatile so other threads see a fully
     * constructed instance.
     */
    public static QSDKHttp getInstance() {
        if (INSTANCE == null) {
            synchronized (QSDKHttp.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QSDKHttp();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Builds a fresh client for each request with 15-second connect, read and write timeouts.
     */
    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(15000, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * Returns the enqueued Call so callers can cancel it. The caller's map is changed in place:
     * app_id and device_id are added and overwrite any values already under those keys.
     */
    private Call req(final Activity context, final boolean isPost, final String url, HashMap<String, Object> params, final QResultCallback resultCallback) {
        final String finalUrl = getBaseUrl() + getBaseVersion() + url;
        // The tag is the URL with a random number from 0 to 9999 appended.
        String tag = finalUrl + new Random().nextInt(10000);
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("app_id", QSDKHelper.getInstance().getConfigureModel().getGameId());
        params.put("device_id", QSDKHelper.getInstance().getConfigureModel().getDeviceId());

        final HashMap<String, Object> finalParams = params;
        Request request = null;
        if (isPost) {
            // The whole map is serialized by Gson as the JSON body; FORCE_NETWORK skips any cached
            // response.
            request = new Request.Builder()
                    .url(finalUrl)
                    .tag(tag)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .post(RequestBody.create((MediaType.parse("application/json;")), new Gson().toJson(finalParams))).build();
        } else {
            // GET appends every entry as key=value& using the value's string form, so the query
            // ends with a trailing '&', e.g. "?app_id=7&device_id=abc&"; HashMap iteration decides
            // parameter order.
            String req = finalUrl + "?";
            for (String key : params.keySet()) {
                req += key + "=" + params.get(key) + "&";
            }
            request = new Request.Builder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .url(req)
                    .tag(tag)
                    .get()
                    .build();
        }

        Call call = getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Logging sits in its own try so a logging failure cannot skip the result report
                // below.
                try {
                    Log.e(TAG, "");
                    Log.e(TAG, "---------------start------------");
                    Log.e(TAG, "Api:" + call.request().url().toString());
                    Log.e(TAG, e.getMessage());
                    Log.e(TAG, "---------------end------------");
                    Log.e(TAG, "");
                } catch (Exception error) {

                }

                // Reports code -1 only when an activity was given and is not finishing; otherwise
                // the callback is never called.
                if (context != null && (context == null || !context.isFinishing())) {
                    sendFailResultCallback(-1, Language.System_Network_Error.toString(), resultCallback);
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String info = "";
                try {
                    // The body can be read only once, so it is kept in info for both logging and
                    // parsing; if reading fails, info stays empty.
                    info = response.body().string();
                    Log.e(TAG, "");
                    Log.e(TAG, "---------------start------------");
                    Log.e(TAG, "Api:" + response.request().url().toString());
                    Log.e(TAG, info);
                    Log.e(TAG, "---------------end------------");
                    Log.e(TAG, "");
                } catch (Exception error) {

                }

                // A status outside 200–299 reports the HTTP code and message without the activity
                // check used on the other paths.
                if (!response.isSuccessful()) {
                    getInstance().sendFailResultCallback(response.code(), response.message(), resultCallback);
                    return;
                }

                // With a null or finishing activity, a successful HTTP response is dropped and the
                // callback gets nothing.
                if (context != null && (context == null || !context.isFinishing())) {
                    try {

                        // resultCallback.mType picks the Gson target type, which must extend
                        // QCommonResultBaseBean or the cast throws and code 500 is reported.
                        QCommonResultBaseBean baseBean = (QCommonResultBaseBean) new Gson().fromJson(info, resultCallback.mType);
                        int errorCode = baseBean.getCode();
                        // Code 0 means success; the whole parsed bean, not only its data, goes to
                        // onSuccess.
                        if (errorCode == 0) {
                            sendSuccessResultCallback(baseBean, resultCallback);
                        } else {

                            SDKInfoModel model = QSDKHelper.getInstance().getConfigureModel();
                            InitModel initModel = model.getInitModel();
                            // i18n maps the error code, as a string, to templates keyed by
                            // language; the template for the current language has its "%@" markers
                            // filled from the server's msg array. E.g. code 42 with template "Wait
                            // %@ s" and msg ["30"] gives "Wait 30 s".
                            if (initModel.getI18n().containsKey("" + errorCode)) {
                                HashMap templates = initModel.getI18n().get("" + errorCode);
                                String nativeMsg = (String) templates.get(model.getCurrencyLang().toString());
                                sendFailResultCallback(errorCode, fillStringByArgs(nativeMsg, baseBean.getMsg()), resultCallback);

                            } else {
                                // Codes without a template fall back to the generic System_Error
                                // text.
                                sendFailResultCallback(errorCode, Language.System_Error.toString(), resultCallback);
                            }
                        }

                    } catch (Exception error) {

                        // Any parse, cast or lookup failure, including a missing template for the
                        // current language, is reported as 500 with the exception message.
                        sendFailResultCallback(500, error.getMessage(), resultCallback);
                    }

                }
            }
        });

        return call;
    }


    /**
     * Replaces each "%@" in order with the next value. Example: "A %@ B %@" with ["x","y"] gives
     * "A x B y"; with only ["x"] the loop stops at the second marker and returns "A x B %@". Extra
     * values are ignored, and markers are found by scanning the original text.
     */
    public String fillStringByArgs(String text, String[] values) {
        Pattern p = Pattern.compile("(%@)");
        Matcher m = p.matcher(text);
        int i = 0;
        while (m.find()) {
            if (i >= values.length) {
                return text;
            }

            // values are literal text, not regex replacement patterns
            text = text.replaceFirst(m.group(), values[i] == null ? null : Matcher.quoteReplacement(values[i]));
            i++;
        }

        return text;
    }

    /**
     * Delivers on the main looper, so the callback runs after req has returned.
     */
    private void sendSuccessResultCallback(final Object object, final QResultCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(object);
            }
        });
    }

    /**
     * Same main-thread posting for errors; code is the server code, the HTTP status, -1 or 500.
     */
    private void sendFailResultCallback(final int code, final String object, final QResultCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, object);
            }
        });
    }

    /**
     * init
     *
     * @param context
     * @param resultCallback
     */
    public void init(Activity context, QResultCallback resultCallback) {
        // Cancels any earlier initialize request; this is the only endpoint sent as GET, so its
        // parameters go into the query string.
        if (mInit != null) {
            mInit.cancel();
        }

        mInit = req(context, false, "/initialize", new HashMap<String, Object>(), resultCallback);
    }

    /**
     * firebase
     *
     * @param context
     * @param resultCallback
     */
    public void firebaseToken(Activity context, String firebaseToken, String token, QResultCallback resultCallback) {
        if (mFirebaseToken != null) {
            mFirebaseToken.cancel();
        }

        // Sends the Firebase token and token under separate keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("firebaseToken", firebaseToken);
        map.put("token", token);

        mFirebaseToken = req(context, true, "/push/bind/firebase", map, resultCallback);
    }

    /**
     * fb登录接口
     *
     * @param context
     * @param token
     * @param resultCallback
     */
    public void loginFacebook(Activity context, String token, QResultCallback resultCallback) {
        // An empty token1 sends bindFacebook down the login path: POST /member/facebook with only
        // id_token. Login and binding share mBindFb, so each cancels the other.
        bindFacebook(context, token, "", resultCallback);
    }

    /**
     * 绑定fb
     *
     * @param context
     * @param token
     * @param resultCallback
     */
    public void bindFacebook(Activity context, String token, String token1, QResultCallback resultCallback) {
        if (mBindFb != null) {
            mBindFb.cancel();
        }

        // A non-empty token1 selects binding: it is sent as token and the /member/bind/facebook
        // path is used; null or empty means login.
        boolean isBind = false;
        if (!(token1 == null || token1.length() == 0)) {
            isBind = true;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id_token", token);
        if (isBind) {
            map.put("token", token1);
        }

        mBindFb = req(context, true, isBind ? "/member/bind/facebook" : "/member/facebook", map, resultCallback);
    }

    /**
     * apple登录接口
     *
     * @param context
     * @param token
     * @param resultCallback
     */
    public void loginApple(Activity context, String token, String token1, QResultCallback resultCallback) {
        // token1 is not forwarded; an empty string is always passed, so this always takes the
        // login path /member/apple.
        bindApple(context, token, "", resultCallback);
    }

    /**
     * 绑定apple接口
     *
     * @param context
     * @param token
     * @param resultCallback
     */
    public void bindApple(Activity context, String token, String token1, QResultCallback resultCallback) {
        if (mBindApple != null) {
            mBindApple.cancel();
        }

        // Same login-or-bind choice as bindFacebook, on /member/apple or /member/bind/apple.
        boolean isBind = false;
        if (!(token1 == null || token1.length() == 0)) {
            isBind = true;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id_token", token);
        if (isBind) {
            map.put("token", token1);
        }

        mBindApple = req(context, true, isBind ? "/member/bind/apple" : "/member/apple", map, resultCallback);
    }

    /**
     * 登录接口
     *
     * @param context
     * @param token
     * @param resultCallback
     */
    public void loginGoogle(Activity context, String token, String email, QResultCallback resultCallback) {
        // Login path of bindGoogle, taken through an empty token1.
        bindGoogle(context, token, email, "", resultCallback);
    }

    /**
     * bind接口
     *
     * @param context
     * @param token
     * @param resultCallback
     */
    public void bindGoogle(Activity context, String token, String email, String token1, QResultCallback resultCallback) {
        if (mBindGoogle != null) {
            mBindGoogle.cancel();
        }

        // Same login-or-bind choice as bindFacebook, on the Google paths; the request map holds
        // id_token and, when binding, token.
        boolean isBind = false;
        if (!(token1 == null || token1.length() == 0)) {
            isBind = true;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id_token", token);
        if (isBind) {
            map.put("token", token1);
        }

        mBindGoogle = req(context, true, isBind ? "/member/bind/google" : "/member/google", map, resultCallback);
    }

    /**
     * 验证token
     *
     * @param context
     * @param sn
     * @param receipt
     * @param resultCallback
     */
    public void verifyPay(Activity context, String receipt, String sn, QResultCallback resultCallback) {
        // Not tracked in a field, so repeated verifications run side by side and none is
        // cancelled.
        HashMap<String, Object> map = new HashMap<>();
        map.put("receipt", receipt);
        map.put("order_sn", sn);

        req(context, true, "/payment/google", map, resultCallback);
    }

    /**
     * 游戏角色上报接口
     *
     * @param context
     * @param token
     * @param param
     * @param resultCallback
     */
    public void submitRole(Activity context, String token, GameRoleParams param, QResultCallback resultCallback) {
        try {

            HashMap<String, Object> map = new HashMap<>();
            map.put("token", token);
            map.put("server_id", param.getServerId());
            map.put("server_name", param.getServerName());
            map.put("role_id", param.getRoleId());
            map.put("role_name", param.getRoleName());
            map.put("gender", param.getRoleGender());
            // power and level are parsed to int; a non-numeric or missing value throws here,
            // before any request is sent.
            map.put("power", Integer.parseInt(param.getPower()));
            map.put("level", Integer.parseInt(param.getRoleLevel()));
            map.put("event_time", param.getRoleLevelUpTime());

            req(context, true, "/report/role", map, resultCallback);
        } catch (Exception error) {
            error.printStackTrace();
            // This error is delivered synchronously on the calling thread, not through the
            // main-thread handler like req's results.
            if (resultCallback != null) {
                resultCallback.onError(1000, "23");
            }
        }
    }

    /**
     * 支付锁单
     *
     * @param context
     * @param token
     * @param resultCallback
     */
    public void paymentGenOrder(Activity context, String token, String productId, String orderSn, String extra, String server_id, String role_id, String role_name, QResultCallback resultCallback) {
        // Untracked like verifyPay; the caller's orderSn is sent under the key trade_sn.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("product_id", productId);
        map.put("trade_sn", orderSn);
        map.put("extra", extra);
        map.put("server_id", server_id);
        map.put("role_id", role_id);
        map.put("role_name", role_name);

        req(context, true, "/payment/order", map, resultCallback);
    }

    /**
     * 登录接口
     *
     * @param context
     * @param token
     * @param resultCallback
     */
    public void loginToken(Activity context, String token, QResultCallback resultCallback) {
        if (mLoginToken != null) {
            mLoginToken.cancel();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        mLoginToken = req(context, true, "/member/verify", map, resultCallback);
    }

    /**
     * 登录tourist接口
     *
     * @param context
     * @param resultCallback
     */
    public void loginGuest(Activity context, QResultCallback resultCallback) {
        if (mLoginGuest != null) {
            mLoginGuest.cancel();
        }

        // No parameters of its own: the body holds only the app_id and device_id added by req.
        mLoginGuest = req(context, true, "/member/tourist", new HashMap<String, Object>(), resultCallback);
    }

    /**
     * 注册账号接口
     *
     * @param context
     * @param account
     * @param password
     * @param resultCallback
     */
    public void registerAccount(Activity context, String account, String password, QResultCallback resultCallback) {
        if (mRegisterAccount != null) {
            mRegisterAccount.cancel();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);

        mRegisterAccount = req(context, true, "/member/signup", map, resultCallback);
    }

    /**
     * 绑定账号
     *
     * @param context
     * @param account
     * @param password
     * @param token
     * @param resultCallback
     */
    public void bindAccount(Activity context, String account, String password, String token, QResultCallback resultCallback) {
        if (mBindAccount != null) {
            mBindAccount.cancel();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("token", token);

        mBindAccount = req(context, true, "/member/bind/member", map, resultCallback);
    }

    /**
     * 登录账号
     *
     * @param context
     * @param account
     * @param password
     * @param resultCallback
     */
    public void loginAccount(Activity context, String account, String password, QResultCallback resultCallback) {
        if (mLoginAccount != null) {
            mLoginAccount.cancel();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);

        mLoginAccount = req(context, true, "/member/signin", map, resultCallback);
    }

    /**
     * 获取历史账号列表
     *
     * @param context
     * @param resultCallback
     */
    public void getHisList(Activity context, QResultCallback resultCallback) {
        if (mHisList != null) {
            mHisList.cancel();
        }

        // POST carrying only app_id and device_id, like loginGuest.
        mHisList = req(context, true, "/member/history_accounts", new HashMap<String, Object>(), resultCallback);
    }
}
