/*
 * Tests language switching and init-failure reporting. The first test opens the login window,
 * writes a language.ini under the engine's assets directory, delivers the activity result the game
 * listens for, and checks that the guest label changes, then changes back through the window's own
 * button. A guest login must then reach the native side. The second test makes the server's
 * initialize endpoint missing, clears the QSDK singleton, launches MyGame and waits for the
 * failure to show up in the client log.
 */
package sdkplugin.framework.protocol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.brivaria.unicorn.GuestGame;
import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.brivaria.unicorn.testing.ShadowGameJNILib;
import com.dorrolin.shihun.game.JniProxy;
import com.dorrolin.shihun.update.UpdateEngineActivity;
import com.qo.qsdk.QSDK;
import com.qo.qsdk.ui.AccountActivity;
import com.qo.qsdk.utils.DynamicUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PluginAgentTest {
    @Test
    public void languageIniAndTheLanguageButtonReTextTheOpenAccountWindow() throws Exception {
        SdkServerStandIn.start().reset();
        GuestGame g = GuestGame.launch();
        try {
            JniProxy.login("");
            AccountActivity account = g.next(AccountActivity.class);
            // The label starts in English.
            assertEquals("Sign in with Guest", guestText(account));

            // the engine's language choice: index 1 on the first line, read on activity result 99999999
            File ini = new File(UpdateEngineActivity.getAssetsOutDir(), "artres/language.ini");
            // mkdirs creates the artres folder, which a fresh test environment may not have.
            ini.getParentFile().mkdirs();
            Files.write(ini.toPath(), "1\n".getBytes(StandardCharsets.US_ASCII));
            // 0 is the request code and 99999999 the result code; the game reacts to the result
            // code.
            shadowOf(g.game).callOnActivityResult(0, 99999999, null);
            assertEquals("游客登录", guestText(account));

            // the window's own language button goes on to the next language (zh -> en)
            GuestGame.click(account, "loginInitChangeP");
            assertEquals("Sign in with Guest", guestText(account));

            GuestGame.click(account, "loginInitGuest");
            // The login counts as complete once the shadow native library has recorded
            // nativeOnLogined(0).
            GuestGame.idleUntil(() -> ShadowGameJNILib.called("nativeOnLogined(0)"));
        } finally {
            g.close();
        }
    }

    @Test
    public void aFailedSdkInitReachesTheGame() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        // With initialize missing, SDK init fails.
        server.setMissing(SdkServerStandIn.SDK_PREFIX + "/initialize", true);
        // QSDK inits once per process; a new one for this test
        Field f = QSDK.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        // Setting the static INSTANCE field to null makes the next getInstance build and
        // initialise a fresh QSDK.
        f.set(null, null);
        ActivityController<MyGame> game = Robolectric.buildActivity(MyGame.class).setup();
        try {
            // MySDKActionListener logs the init result as "sdk|1"
            GuestGame.idleUntil(() -> server.clientLogLines().toString().contains("|0|sdk|1|"));
        } finally {
            // Tearing the game down and resetting the server keeps the missing endpoint from
            // affecting other tests.
            game.pause().stop().destroy();
            server.reset();
        }
    }

    /**
     * Reads the guest-login label, looked up by name through DynamicUtils.
     */
    private static String guestText(AccountActivity account) {
        return ((TextView) account.findViewById(DynamicUtils.id(account, "loginInitGuestR"))).getText().toString();
    }
}
