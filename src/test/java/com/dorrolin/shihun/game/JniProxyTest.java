package com.dorrolin.shihun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivaria.unicorn.GuestGame;
import com.brivaria.unicorn.R;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.brivaria.unicorn.testing.ShadowGameJNILib;
import com.dorrolin.shihun.update.UpdateEngineActivity;
import com.qo.qsdk.ui.AccountActivity;
import com.qo.qsdk.ui.AppleAuthActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The engine's login calls, through the channel layer and the SDK's account window. */
@RunWith(RobolectricTestRunner.class)
public class JniProxyTest {
    private SdkServerStandIn mServer;
    private GuestGame mGame;

    @Before
    public void startServer() {
        mServer = SdkServerStandIn.start();
        mServer.reset();
    }

    @After
    public void closeGame() {
        // Null when a test failed before launching, so closing is guarded.
        if (mGame != null) mGame.close();
    }

    @Test
    public void guestLoginReachesTheEngineAndTheSessionIsTheServersToken() {
        mGame = GuestGame.launch();
        // An empty argument to login opens AccountActivity, which mGame.next then waits for.
        JniProxy.login("");
        GuestGame.click(mGame.next(AccountActivity.class), "loginInitGuest");
        GuestGame.idleUntil(() -> ShadowGameJNILib.called("nativeOnLogined(0)"));

        assertTrue(JniProxy.isLogined());
        String token = JniProxy.getSessionId();
        // The server issued exactly one token, and it is the one JniProxy keeps as the session id.
        assertEquals(Arrays.asList(token), new ArrayList<>(mServer.tokens().keySet()));
        assertTrue(mServer.accountOfToken(token).tourist);
    }

    @Test
    public void facebookSignInSendsTheSignInTokenAndReachesTheEngine() {
        mGame = GuestGame.launch();
        JniProxy.login("");
        AccountActivity account = mGame.next(AccountActivity.class);
        GuestGame.click(account, "loginInitFb");
        // the sign-in screen outside the app answers
        ShadowActivity.IntentForResult signIn = shadowOf(account).getNextStartedActivityForResult();
        shadowOf(account).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        GuestGame.idleUntil(() -> ShadowGameJNILib.called("nativeOnLogined(0)"));

        SdkServerStandIn.Account user = mServer.accountOfToken(JniProxy.getSessionId());
        assertEquals(SdkServerStandIn.TYPE_FACEBOOK, user.type);
        assertTrue(user.thirdParty.containsKey("facebook"));
    }

    @Test
    public void appleSignInFromTheFirstRunPanelMakesANewAccountAndReachesTheEngine() {
        mGame = GuestGame.launch();
        JniProxy.login("");
        GuestGame.click(mGame.next(AccountActivity.class), "loginInitApple");
        AppleAuthActivity apple = mGame.next(AppleAuthActivity.class);
        // after the sign-in, the callback page sends the web view to the game's scheme
        WebView web = (WebView) ((ViewGroup) apple.findViewById(R.id.flContent)).getChildAt(0);
        // The URL carries code 0 and the data string "apple.code1", which must come back as the
        // account's apple third-party id below.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "unicorn://{\"code\":0,\"data\":\"apple.code1\"}");
        GuestGame.idleUntil(() -> ShadowGameJNILib.called("nativeOnLogined(0)"));

        SdkServerStandIn.Account user = mServer.accountOfToken(JniProxy.getSessionId());
        assertEquals(SdkServerStandIn.TYPE_APPLE, user.type);
        assertEquals("apple.code1", user.thirdParty.get("apple"));
        assertTrue(apple.isFinishing());
    }

    @Test
    public void theApplePageFollowsItsLinksRefusesABadCertificateAndShowsScriptDialogsInItsWindow() {
        mGame = GuestGame.launch();
        JniProxy.login("");
        GuestGame.click(mGame.next(AccountActivity.class), "loginInitApple");
        AppleAuthActivity apple = mGame.next(AppleAuthActivity.class);
        WebView web = (WebView) ((ViewGroup) apple.findViewById(R.id.flContent)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // the sign-in page goes on to its next page in the web view
        assertFalse(client.shouldOverrideUrlLoading(web, "https://appleid.apple.com/auth/authorize/next"));

        // a certificate error stops the load, whichever button the player takes
        final List<String> answers = new ArrayList<>();
        // The handler only records which method the client called, so the answer can be checked
        // after the dialog closes.
        client.onReceivedSslError(web, new SslErrorHandler() {
            @Override public void proceed() { answers.add("proceed"); }
            @Override public void cancel() { answers.add("cancel"); }
        }, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Even though the positive button was clicked, only cancel was called.
        assertEquals(Arrays.asList("cancel"), answers);

        // a script's alert opens in the page's own window (no overlay right needed)
        shadowOf(web).getWebChromeClient().onJsAlert(web, "https://appleid.apple.com/", "hi", new JsResult(r -> { }));
        Dialog alert = ShadowDialog.getLatestDialog();
        // TYPE_APPLICATION means the alert is attached to the activity's window rather than a
        // system overlay.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, alert.getWindow().getAttributes().type);
    }

    @Test
    public void aCancelledGoogleSignInSendsNothingAndReportsNothing() throws InterruptedException {
        mGame = GuestGame.launch();
        JniProxy.login("");
        AccountActivity account = mGame.next(AccountActivity.class);
        GuestGame.click(account, "loginInitGoogle");
        ShadowActivity.IntentForResult signIn = shadowOf(account).getNextStartedActivityForResult();
        shadowOf(account).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // The sleep lets background work run, so a request sent by mistake would reach the server
        // before the checks below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // The assertion message prints every request the server received, to show what was sent
        // instead.
        assertFalse(mServer.requests().toString(), mServer.requests().contains("POST /sdk/v1/member/google"));
        assertFalse(ShadowGameJNILib.called("nativeOnLogined"));
        assertFalse(account.isFinishing());
    }

    @Test
    public void switchAccountAfterLoginReachesTheEngineAgain() {
        mServer.createAccount("player1", "secret1");
        mGame = GuestGame.signedIn();
        // Clearing drops the first login's nativeOnLogined(0), so the wait below can only be met
        // by the switch.
        ShadowGameJNILib.clear();

        JniProxy.changeAccount();
        // the switch opens the first-run routes again; the player signs in with an account
        AccountActivity account = mGame.next(AccountActivity.class);
        GuestGame.click(account, "loginInitA");
        type(account, R.id.accountEdit, "player1");
        type(account, R.id.passEdit, "secret1");
        GuestGame.click(account, "loginBtn");
        GuestGame.idleUntil(() -> ShadowGameJNILib.called("nativeOnLogined(0)"));

        // assertSame checks that the token maps to that very account object, not merely an equal
        // one.
        assertSame(mServer.account("player1"), mServer.accountOfToken(JniProxy.getSessionId()));
    }

    @Test
    public void logoutReachesTheEngineAndEndsTheLogin() {
        mGame = GuestGame.signedIn();
        JniProxy.logoutPlatform();
        GuestGame.idleUntil(() -> ShadowGameJNILib.called("nativeOnLogout("));

        assertFalse(JniProxy.isLogined());
        assertEquals("", JniProxy.getSessionId());
    }

    @Test
    public void bindingTheGuestToAnAccountLogsInWithThatAccount() {
        mGame = GuestGame.signedIn();
        String guestToken = JniProxy.getSessionId();
        // As in the switch test, the earlier login's callback is cleared so that only the bind can
        // satisfy the wait.
        ShadowGameJNILib.clear();

        JniProxy.login("");
        // welcome back: the guest is offered to bind an account
        AccountActivity account = mGame.next(AccountActivity.class);
        GuestGame.click(account, "loadingChange");
        GuestGame.click(account, "bindA");
        type(account, R.id.bindAAccountEdit, "bound1");
        type(account, R.id.bindAPassEdit, "secret1");
        GuestGame.click(account, "bindABtn");
        GuestGame.idleUntil(() -> ShadowGameJNILib.called("nativeOnLogined(0)"));

        SdkServerStandIn.Account bound = mServer.account("bound1");
        assertFalse(bound.tourist);
        assertEquals("secret1", bound.password);
        // Binding keeps the guest's token; only the account behind it changes.
        assertEquals(guestToken, JniProxy.getSessionId());
        assertSame(bound, mServer.accountOfToken(guestToken));
    }

    @Test
    public void theHuaweiAllianceIdDownloadsTheAllianceServerList() throws Exception {
        mGame = GuestGame.launch();
        // "hwei", as changeAccount names the Huawei alliance platform
        JniProxy.initialize(mGame.game, new DefaultPlatform(mGame.game) {
            @Override
            public String getPlatformID() {
                return "hwei";
            }
        });
        Files.write(new File(UpdateEngineActivity.getAssetsOutDir(), "url_alliance.lst").toPath(),
                ("downloadUrl=" + SdkServerStandIn.BASE_URL + "/serverlist/alliance.bin").getBytes(StandardCharsets.UTF_8));
        JniProxy.DownloadServerState();
        // Reaching this request on the server is the whole check; nothing else is asserted.
        GuestGame.idleUntil(() -> mServer.requests().contains("GET /serverlist/alliance.bin"));
    }

    /**
     * Sets the text directly on the view; no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
