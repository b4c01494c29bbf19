/*
 * Tests the user plugin. It checks which functions isSupportFunction reports, how
 * submitExtendDataToSDK turns role names with "#_#"-separated fields into role reports on the
 * server, that logging in again after logout and account change works, and that a failed login
 * reaches the game through the client log. await polls asynchronous results, and role picks one
 * report by id.
 */
package sdkplugin.framework.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivaria.unicorn.GuestGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.brivaria.unicorn.testing.ShadowGameJNILib;
import com.dorrolin.shihun.game.JniProxy;
import com.qo.qsdk.QSDK;
import com.qo.qsdk.ui.AccountActivity;

import java.time.Duration;
import java.util.EnumSet;
import java.util.function.BooleanSupplier;

import fendebex.framework.enumtype.UserFunctionType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginUserTest {

    /**
     * Makes up to 100 tries. Each advances the main looper by 50 ms and sleeps 50 ms of real time,
     * so work on other threads can finish too, about 5 s at most. It returns the final check so
     * the caller can assert on it.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /**
     * Returns the first report with this role id, or null when none matches.
     */
    private static SdkServerStandIn.Role role(SdkServerStandIn server, String roleId) {
        for (SdkServerStandIn.Role r : server.roles()) {
            if (r.roleId.equals(roleId)) return r;
        }
        return null;
    }

    @Test
    public void onlyLoginGuestRegisterAndFeedbackAreSupported() {
        EnumSet<UserFunctionType> supported = EnumSet.of(UserFunctionType.kUserFuncTypeLogIn,
                UserFunctionType.kUserFuncTypeGuestRegister, UserFunctionType.kUserFuncTypeFeedback);
        PluginUser user = new PluginUser();
        for (UserFunctionType t : UserFunctionType.values()) {
            // The type's name is the assertion message, so a failure names the function that
            // disagrees.
            assertEquals(t.name(), supported.contains(t), user.isSupportFunction(t));
        }
    }

    @Test
    public void xmyxRoleNameCarriesTheReportTypeAndItsTime() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        // MyGame started, the engine's checks of the channel, then a guest login
        GuestGame game = GuestGame.signedIn();
        try {
            assertTrue(JniProxy.hasFeedback());
            assertFalse(JniProxy.hasPlatformCenter());
            assertFalse(JniProxy.usePlatformExit);
            assertTrue(JniProxy.isLogined());

            // A plain name without fields is expected to send no report.
            JniProxy.submitExtendDataToSDK("r1", "Hero", 5, 1, "S1");
            // With 11 in the second field the report's time becomes "0"; with 10 below, the time
            // 3600 is kept and the name is stripped to "Hero".
            JniProxy.submitExtendDataToSDK("r2", "Hero#_#11#_#120", 5, 1, "S1");
            JniProxy.submitExtendDataToSDK("r3", "Hero#_#10#_#3600", 5, 1, "S1");
            // Reports are sent asynchronously, so the test polls until exactly two have arrived.
            assertTrue(await(() -> server.roles().size() == 2));
            assertNull(role(server, "r1"));
            assertEquals("0", role(server, "r2").eventTime);
            SdkServerStandIn.Role levelUp = role(server, "r3");
            assertNotNull(levelUp);
            assertEquals("Hero", levelUp.roleName);
            assertEquals("3600", levelUp.eventTime);
            // Level, server id and server name come from the other arguments: 5, 1 and "S1".
            assertEquals("5", levelUp.level);
            assertEquals("1", levelUp.serverId);
            assertEquals("S1", levelUp.serverName);
        } finally {
            game.close();
        }
    }

    @Test
    public void anAccountSwitchAfterLogoutLeavesTheNewAccountLoggedIn() {
        SdkServerStandIn.start().reset();
        GuestGame game = GuestGame.signedIn();
        try {
            JniProxy.logoutPlatform();
            // After logout, changeAccount opens the login window again, where a guest login is
            // clicked.
            JniProxy.changeAccount();
            GuestGame.click(game.next(AccountActivity.class), "loginInitGuest");
            GuestGame.idleUntil(JniProxy::isLogined);
            // A non-empty session id shows that the new login really took effect, not just the
            // flag.
            assertFalse(JniProxy.getSessionId().isEmpty());
        } finally {
            game.close();
        }
    }

    @Test
    public void aFailedSdkLoginReachesTheGame() {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        GuestGame game = GuestGame.launch();
        try {
            JniProxy.login("");
            game.next(AccountActivity.class);
            // The failure is injected directly with code 1013 while the login window is open.
            QSDK.getInstance().loginFail(1013, "token error");
            // MyUserActionListener logs kLoginFail as "sdk|3"
            GuestGame.idleUntil(() -> server.clientLogLines().toString().contains("|0|sdk|3|"));
        } finally {
            game.close();
        }
    }
}
