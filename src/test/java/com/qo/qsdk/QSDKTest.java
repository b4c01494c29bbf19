/*
 * Exercises the SDK's init, role reporting and account-switch-then-pay flows. Before each test,
 * the server is reset and QSDK's INSTANCE field is nulled by reflection. init passes a listener
 * that appends "success" or "error <code>" to mResult, then polls the main looper until that text
 * appears. ConfigActivity backs its assets with a temporary zip, so the qsdk.json that init reads
 * can be absent, broken or copied from the app. The role and pay tests run on a signed-in
 * GuestGame and check the log or the activities it starts.
 */
package com.qo.qsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Looper;

import com.brivaria.unicorn.GuestGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.qo.qsdk.listener.InitResultListener;
import com.qo.qsdk.model.InitModel;
import com.qo.qsdk.param.GameRoleParams;
import com.qo.qsdk.param.PayParams;
import com.qo.qsdk.ui.AccountActivity;
import com.qo.qsdk.ui.PayActivity;
import com.qo.qsdk.utils.QSDKHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QSDKTest {
    /** A game activity whose assets hold only what the test put in (qsdk.json text, or none). */
    public static class ConfigActivity extends Activity {
        /**
         * The field is static, so it carries over between tests in this class; each test that uses
         * ConfigActivity sets it before building the activity.
         */
        static String sConfig;
        private AssetManager mAssets;

        @Override
        public AssetManager getAssets() {
            // The asset manager is built once per activity instance, from sConfig as it stands on
            // the first call.
            if (mAssets == null) {
                try {
                    File apk = File.createTempFile("assets", ".zip");
                    apk.deleteOnExit();
                    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                        // The zip holds a single entry under assets/. With no config that entry is
                        // named other.txt, so qsdk.json is absent, and String.valueOf writes the
                        // text "null" into it.
                        zip.putNextEntry(new ZipEntry(sConfig == null ? "assets/other.txt" : "assets/qsdk.json"));
                        zip.write(String.valueOf(sConfig).getBytes(StandardCharsets.UTF_8));
                    }
                    mAssets = new AssetManager();
                    // addAssetPath reads the zip as a package whose assets/ entries become the
                    // asset files.
                    mAssets.addAssetPath(apk.getPath());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return mAssets;
        }
    }

    /**
     * The builder is append-only; a test clears it with setLength(0) before a second init.
     */
    private final StringBuilder mResult = new StringBuilder();

    @Before
    public void freshSdk() throws Exception {
        SdkServerStandIn.start().reset();
        // QSDK is a process-wide singleton that inits once; each test starts from a new one
        Field f = QSDK.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void initAsksTheServerAndKeepsItsInitModel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        init(activity);

        assertEquals("success", mResult.toString());
        assertTrue(SdkServerStandIn.start().requests().contains("GET /sdk/v1/initialize"));
        InitModel init = QSDKHelper.getInstance().getConfigureModel().getInitModel();
        // The customer-service link must equal the server's BASE_URL followed by /pages/cs.
        assertEquals(SdkServerStandIn.BASE_URL + "/pages/cs", init.getCs_s());
        assertEquals("Wrong password for account %@", init.getI18n().get("1011").get("en"));
    }

    @Test
    public void initWithoutOrWithBrokenConfigReports1003() throws Exception {
        ConfigActivity.sConfig = null;
        init(Robolectric.buildActivity(ConfigActivity.class).setup().get());
        assertEquals("error 1003", mResult.toString());

        mResult.setLength(0);
        // This JSON is cut off after the gateway key, so it cannot be parsed.
        ConfigActivity.sConfig = "{\"lang\":\"en\",\"gateway\":";
        init(Robolectric.buildActivity(ConfigActivity.class).setup().get());
        assertEquals("error 1003", mResult.toString());
        // Neither failed init, the missing one or the unparsable one, sent any request to the
        // server.
        assertTrue(SdkServerStandIn.start().requests().isEmpty());

        // the same route with the app's own qsdk.json text: the failed init could be retried
        mResult.setLength(0);
        // INSTANCE is not reset here, so this init runs on the same QSDK object that just failed
        // twice.
        ConfigActivity.sConfig = QSDKHelper.getConfigure(RuntimeEnvironment.getApplication(), "qsdk.json");
        init(Robolectric.buildActivity(ConfigActivity.class).setup().get());
        assertEquals("success", mResult.toString());
    }

    @Test
    public void theGameTimeEventNamesTheMinuteMark() {
        GuestGame g = GuestGame.signedIn();
        try {
            GameRoleParams role = new GameRoleParams();
            role.setDataType(11);
            role.setServerId("1");
            role.setServerName("S1");
            role.setRoleId("r1");
            role.setRoleName("Hero");
            role.setRoleLevel("12");
            role.setOnlineTime(630);
            QSDK.getInstance().submitGameRoleInfo(g.game, role, null);
            // The trailing space in the prefix makes game_time_10 match exactly and not
            // game_time_100; onlineTime 630 is expected to yield 10.
            assertTrue(logged("FirebaseAnalytics", "logEvent game_time_10 "));
        } finally {
            g.close();
        }
    }

    @Test
    public void aCancelledAccountSwitchKeepsTheSessionForPay() {
        GuestGame g = GuestGame.signedIn();
        try {
            QSDK.getInstance().switchAccount(g.game, null);
            // Pressing back on the AccountActivity that the switch opened cancels the switch.
            g.next(AccountActivity.class).onBackPressed();

            PayParams p = new PayParams();
            p.setProductId("gold60");
            p.setOrderNo("G1");
            p.setServerId("1");
            p.setRoleId("r1");
            p.setRoleName("Hero");
            QSDK.getInstance().pay(g.game, p, null);
            PayActivity pay = g.next(PayActivity.class);
            // Waits for PayActivity to finish on its own, the outcome expected when the signed-in
            // session is still in place.
            GuestGame.idleUntil(pay::isFinishing);
        } finally {
            g.close();
        }
    }

    private static boolean logged(String tag, String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches the prefix against each message logged under the tag.
            if (item.msg.startsWith(prefix)) return true;
        }
        return false;
    }

    private void init(Activity activity) throws InterruptedException {
        QSDK.getInstance().init(activity, new InitResultListener() {
            @Override
            public void onSuccess() {
                mResult.append("success");
            }

            @Override
            public void onError(int code, String msg) {
                mResult.append("error ").append(code);
            }
        });
        // Waits at most 5 s, idling the main looper every 10 ms so callbacks posted there can run,
        // and returns early once either listener method has written.
        long end = System.currentTimeMillis() + 5000;
        while (mResult.length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
