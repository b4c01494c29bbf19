package com.qo.qsdk.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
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

public class FloatView {

    private Activity mActivity;
    private FrameLayout mFlContent;
    private Html5WebView mWebView;
    private QSDKListener mQSDKListener;
    private Px9TextView mClose;
    private Px9TextView mTitle;

    public FloatView(Activity activity, QSDKListener iAccountListener) {
        mActivity = activity;
        mQSDKListener = iAccountListener;
        // Must come before init, because every lookup in init searches the activity's content view
        // and would find nothing otherwise.
        activity.setContentView(DynamicUtils.layout(activity, "qsdk_float"));
        init(activity);
    }

    private void init(Activity activity) {
        mTitle = activity.findViewById(DynamicUtils.id(mActivity, "title"));
        mClose = activity.findViewById(DynamicUtils.id(mActivity, "close"));
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQSDKListener != null) {
                    mQSDKListener.onFloatClose();
                }
            }
        });

        View re = activity.findViewById(DynamicUtils.id(mActivity, "re"));
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mQSDKListener != null) {
                    mQSDKListener.onFloatRefresh();
                }
            }
        });

        mFlContent = activity.findViewById(DynamicUtils.id(mActivity, "flContent"));
        // init runs only from the constructor, so this is always true here; the check keeps a
        // second web view from being stacked into the frame.
        if (mWebView == null) {
            mWebView = new Html5WebView(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Index 0 places the web view below its siblings in the FrameLayout, so those children
            // are drawn on top of the page.
            mFlContent.addView(mWebView, 0, layoutParams);
            // A transparent background lets the layout behind show through until the page paints
            // its own.
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }

        mWebView.setWebViewClient(new Html5WebViewClient());
        mWebView.setWebChromeClient(new Html5WebChromeClient());
        // With LOAD_NO_CACHE each load goes to the network, so repeated show() calls always fetch
        // the current page.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Logs each page title and passes progress through unchanged; only the alert and confirm
     * handlers change default behaviour.
     */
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
         * Returning true tells WebView that the app handles the dialog, so result must be
         * confirmed or cancelled or the page's script stays blocked.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                    .setMessage(message)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    })
                    .create();

            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            alertDialog.show();

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                    .setMessage(message)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    })
                    .create();

            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            alertDialog.show();

            return true;
        }
    }

    /**
     * Each call reuses the same web view, replacing whatever page was loaded before.
     */
    public void show(final Activity activity, String title, String url) {
        refresh();
        mTitle.setText(title);
        loadUrl(url);
    }

    private void loadUrl(String url) {
        mWebView.loadUrl(url);
    }


    private void refresh() {
        mClose.setText(Language.Float_Close.toString());
    }

    // Handles the "xiaoma://" callback carrying the auth result; returns whether loading should go on
    private boolean exec(String url) {
        // Starts true so any URL without the scheme is left to load normally.
        boolean isNextReq = true;
        if (url != null && url.startsWith("xiaoma://")) {
            String json = url.split("xiaoma://")[1];
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing or non-numeric "code" throws JSONException, which lands in the catch
                // below and is reported as a failure.
                int code = jsonObject.getInt("code");
                // Only code 0 counts as success and passes the "data" string on; any other code,
                // such as 1 or -1, reports failure with no details.
                if (code == 0) {
                    if (mQSDKListener != null) {
                        mQSDKListener.onAppleAuthSuccess(jsonObject.getString("data"));
                    }
                } else {
                    if (mQSDKListener != null) {
                        mQSDKListener.onAppleAuthFail();
                    }
                }

                // The activity closes on both outcomes; the isFinishing check avoids calling
                // finish again while it is already closing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }

                // False tells the caller to cancel this navigation, because the callback URL is
                // not a page to load.
                isNextReq = false;
            } catch (JSONException e) {
                e.printStackTrace();
                if (mQSDKListener != null) {
                    mQSDKListener.onAppleAuthFail();
                }

                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }

                isNextReq = false;
            }
        }

        return isNextReq;
    }

    public class Html5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.i("TAG", request.getUrl().toString());
            // Any exception thrown while handling the URL, not only a JSON error, ends here and
            // blocks that navigation.
            try {
                return !exec(request.getUrl().toString());
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                return true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("TAG", url);
            try {
                return !exec(url);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Also runs exec for loads that reach the page stage without the override hook, such
            // as the first loadUrl; for a callback URL the superclass call is skipped.
            boolean isNextReq = exec(url);
            if (isNextReq) {
                super.onPageStarted(view, url, favicon);
            }
        }

        /**
         * The default handler cancels the load on any certificate error.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
