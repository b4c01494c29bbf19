/*
 * Tests the web page screen that the engine's feedback call opens. Both tests sign in a guest,
 * call JniProxy.enterPlatformFeedback and take the resulting FloatActivity, whose WebView is the
 * first child of the flContent container. The first test checks the title, the loaded URL and that
 * close finishes the screen. The second calls the WebViewClient and WebChromeClient directly to
 * check link handling, the custom-scheme callback and a JavaScript confirm dialog.
 */
package com.qo.qsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivaria.unicorn.GuestGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.dorrolin.shihun.game.JniProxy;
import com.qo.qsdk.ui.base.FloatView;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {
    @Test
    public void theEnginesFeedbackCallOpensTheCustomerServicePage() {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        GuestGame g = GuestGame.signedIn();
        try {
            JniProxy.enterPlatformFeedback();
            FloatActivity page = g.next(FloatActivity.class);

            assertEquals(Language.Float_Customer.toString(), ((TextView) page.findViewById(DynamicUtils.id(page, "title"))).getText().toString());
            WebView web = (WebView) ((ViewGroup) page.findViewById(DynamicUtils.id(page, "flContent"))).getChildAt(0);
            // The expected URL is built from the server's base URL plus /pages/cs, so it follows
            // whichever address the test server started on.
            assertEquals(server.baseUrl() + "/pages/cs", shadowOf(web).getLastLoadedUrl());
            GuestGame.click(page, "close");
            assertTrue(page.isFinishing());
        } finally {
            g.close();
        }
    }

    @Test
    public void thePageFollowsLinksReportsItsCallbackOnceAndAnswersADismissedScriptDialog() {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        GuestGame g = GuestGame.signedIn();
        try {
            JniProxy.enterPlatformFeedback();
            FloatActivity page = g.next(FloatActivity.class);
            // A one-element array lets the anonymous listener increment a counter, since a
            // captured local must be effectively final.
            final int[] reports = new int[1];
            // A FloatView is built on the open page with a listener that counts onAppleAuthSuccess
            // calls, and the WebView fetched below is expected to report to it.
            new FloatView(page, new QSDKListener() {
                @Override
                public void onAppleAuthSuccess(String code) {
                    reports[0]++;
                }
            });
            WebView web = (WebView) ((ViewGroup) page.findViewById(DynamicUtils.id(page, "flContent"))).getChildAt(0);
            // The client is taken from the WebView's shadow so that its callbacks can be called
            // directly, without real page loads.
            WebViewClient client = shadowOf(web).getWebViewClient();

            // an ordinary link opens in the page
            assertFalse(client.shouldOverrideUrlLoading(web, server.baseUrl() + "/pages/topup"));
            // the callback is reported once: only a url that is not overridden starts loading
            String callback = "xiaoma://{\"code\":0,\"data\":\"c1\"}";
            // onPageStarted is called only when shouldOverrideUrlLoading returns false, the same
            // way a WebView would go on. Whichever of the two methods handles the callback, the
            // counter must then read exactly 1.
            if (!client.shouldOverrideUrlLoading(web, callback)) client.onPageStarted(web, callback, null);
            assertEquals(1, reports[0]);

            // a script's confirm opens in the page's window, and back answers it
            JsResult result = new JsResult(r -> { });
            shadowOf(web).getWebChromeClient().onJsConfirm(web, server.baseUrl(), "Sure?", result);
            // TYPE_APPLICATION means the confirm dialog is attached to the activity's own window
            // rather than to a system overlay.
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, ShadowDialog.getLatestDialog().getWindow().getAttributes().type);
            ShadowDialog.getLatestDialog().cancel();
            // Idling the main looper lets the dialog's cancel handling run before the result is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(result).wasCancelled());
        } finally {
            g.close();
        }
    }
}
