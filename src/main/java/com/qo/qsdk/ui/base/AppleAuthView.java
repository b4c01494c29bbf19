package com.qo.qsdk.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.qo.qsdk.ui.QSDKListener;
import com.qo.qsdk.ui.base.third.Px9TextView;
import com.qo.qsdk.ui.view.Html5WebView;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;

import org.json.JSONException;
import org.json.JSONObject;

public class AppleAuthView {


    private Activity mActivity;
    private QSDKListener mQSDKListener;
    private Px9TextView mClose;
    private String url;
    private String title;
    private FrameLayout mFlContent;
    private Html5WebView mWebView;
    /**
     * Activity from the last show call, separate from mActivity; the retry button reuses it
     * together with title and url.
     */
    private Activity activity;

    //实例化时，需要传入activity和qsdklistener
    public AppleAuthView(Activity activity, QSDKListener listener) {
        mActivity = activity;
        mQSDKListener = listener;

        //  加载自定义view
        activity.setContentView(DynamicUtils.layout(mActivity,"qsdk_auth_apple"));

        init(activity);

    }

    /**
     * 初始化view
     * @param host 承载布局的activity
     */
    private void init(final Activity host){
        // Both views must exist in the "qsdk_auth_apple" layout, because they are dereferenced
        // below without null checks.
        mClose = host.findViewById(DynamicUtils.id(mActivity, "close"));
        mFlContent = host.findViewById(DynamicUtils.id(mActivity, "flContent"));
        //关闭时回调授权关闭
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mQSDKListener!=null){
                    // Reports the close before finishing the host, so the listener runs while the
                    // activity is still alive.
                    mQSDKListener.onAppleAuthClose();
                }

                if (!host.isFinishing()){
                    host.finish();
                }
            }
        });
        // Retry reloads with whatever title and url the last show call stored; before any show
        // they are still null.
        host.findViewById(DynamicUtils.id(mActivity, "re")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新刷新页面
                show(activity,title,url);
            }
        });

        if (mWebView == null) {
            mWebView = new Html5WebView(host);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            // Index 0 puts the WebView first among flContent's children, so views declared in the
            // layout are drawn on top of it.
            mFlContent.addView(mWebView, 0, params);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }
        mWebView.setWebViewClient(new Html5WebViewClient());
        mWebView.setWebChromeClient(new Html5WebChromeClient());
        //不使用缓存:
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    /**
     * Stores the arguments for retry, updates the close label text, then starts loading.
     */
    public void show(Activity activity, String title, String url) {
        this.title = title;
        this.activity=activity;
        this.url = url;

        refresh();
        loadUrl(url);

    }
    private void loadUrl(String url) {

        mWebView.loadUrl(url);
    }

    private void refresh() {
        mClose.setText(Language.Float_Close.toString());
    }

    private boolean exec(String url) {
        if (url != null) {
            if (url.startsWith("unicorn://")) {
                url = url.split("unicorn://")[1];
                try {
                    JSONObject obj = new JSONObject(url);

                    //将返回码 校验下  0是成功证明 成功了 之后的就回调啦

                    if (obj.getInt("code")==0){
                        if (mQSDKListener!=null){
                            mQSDKListener.onAppleAuthSuccess(obj.getString("data"));
                            // Clearing the listener makes the result fire once, even though exec
                            // can run for the same URL from both shouldOverrideUrlLoading and
                            // onPageStarted.
                            mQSDKListener = null;
                        }
                    }else {
                        if (mQSDKListener!=null){
                            mQSDKListener.onAppleAuthFail();
                            mQSDKListener = null;
                        }
                    }
                    if (mActivity!=null){
                        if (!mActivity.isFinishing()){
                            mActivity.finish();
                        }
                    }
                    return false;

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mQSDKListener!=null){
                        mQSDKListener.onAppleAuthFail();
                        mQSDKListener = null;
                    }
                    if (mActivity!=null){
                        if (!mActivity.isFinishing()){
                            mActivity.finish();
                        }
                    }
                    return false;
                }
            }
        }
        // Non-result URLs, including null, are left for the WebView to load.
        return true;
    }

    public class Html5WebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            Log.i("TAG", request.getUrl().toString());
            try {
                // Negating exec turns "consumed" into true, which stops the WebView from
                // navigating to the result URL; an exception also returns true and blocks the
                // load.
                return !exec(request.getUrl().toString());
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Older callback used before the WebResourceRequest overload; same handling.
            Log.i("TAG", url);
            try {
                return !exec(url);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // Page starts that bypass shouldOverrideUrlLoading, such as the first loadUrl, are
            // checked too, and super is skipped for consumed result URLs.
            if (exec(url)) {
                super.onPageStarted(view, url, bitmap);
            }
        }

        /**
         * Notify the host application that there was an SSL error.
         *
         * @param view    The WebView that is initiating the callback.
         * @param handler An SslErrorHandler object that will handle the user's
         *                response.
         * @param error   The SSL error object.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {
            // The user is told of the error and the load is cancelled, whichever way the dialog is
            // closed. If the dialog cannot be built or shown, the load is cancelled too.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage(Language.Float_Ssl_Error.toString());

                builder.setPositiveButton(Language.Float_Ssl_Error_Enter.toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

                builder.setNegativeButton(Language.Float_Ssl_Error_Cancel.toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.cancel();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            } catch (Exception ex) {
                if (handler != null) {
                    handler.cancel();
                }
            }

        }
    }

    private class Html5WebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.e("TAG", "title:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Returning true tells the WebView the alert is handled here; the page stays blocked until
         * the JsResult is confirmed or cancelled by the button or by dismissing the dialog.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog dialog = new AlertDialog.Builder(mActivity)
                    .setMessage(message)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).create();
            // Sets the dialog window to an ordinary application window type before it is shown.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Confirm maps Ok to confirm and both No and dismissal to cancel, so the page always
            // receives an answer.
            AlertDialog dialog = new AlertDialog.Builder(mActivity)
                    .setMessage(message)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).create();
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            dialog.show();
            return true;
        }
    }
}
