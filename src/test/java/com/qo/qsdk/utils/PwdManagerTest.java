/*
 * Tests the password lockout. The first test signs in with wrong passwords through AccountActivity
 * against the test server: the first two failures show a tip naming the account, the third opens
 * the PwdActivity countdown, and while locked out even the right password only yields a tip and
 * sends no request. The second test calls PwdManager.countDown directly fifteen times and records
 * each duration passed to start, checking how the lockout grows and where it stops growing.
 */
package com.qo.qsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.brivaria.unicorn.GuestGame;
import com.brivaria.unicorn.R;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.dorrolin.shihun.game.JniProxy;
import com.qo.qsdk.ui.AccountActivity;
import com.qo.qsdk.ui.PwdActivity;
import com.qo.qsdk.ui.TipActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PwdManagerTest {

    @Test
    public void wrongPasswordShowsTheTipAndTheThirdWithinAMinuteLocksSignInOut() {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        // The account exists, so "wrong99" counts as a wrong password rather than an unknown
        // account.
        server.createAccount("player1", "secret1");
        GuestGame g = GuestGame.launch();
        try {
            JniProxy.login("");
            AccountActivity account = g.next(AccountActivity.class);
            GuestGame.click(account, "loginInitA");
            for (int i = 1; i <= 3; i++) {
                signIn(account, "wrong99");
                // Server replies are asynchronous, so each attempt waits until an activity has
                // been started. peek leaves it queued for g.next to take.
                GuestGame.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                if (i < 3) {
                    assertEquals("Wrong password for account player1", text(g.next(TipActivity.class)));
                }
            }
            // the third failure opens the countdown screen instead of the tip
            g.next(PwdActivity.class);
            // More than 55 s left means a 60 s lockout has just begun.
            assertTrue(PwdManager.getInstance().getTime() > 55 * 1000);

            // while locked out even the right password is not sent
            int requests = server.requests().size();
            signIn(account, "secret1");
            // The tip starts with the Pwd_Tip_L text rather than the wrong-password message.
            assertTrue(text(g.next(TipActivity.class)).startsWith(Language.Pwd_Tip_L.toString()));
            assertEquals(requests, server.requests().size());
        } finally {
            g.close();
        }
    }

    @Test
    public void lockoutsPastTheFourthKeepTheTwentyFourHours() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PwdManager pwd = new PwdManager();
        final List<Integer> starts = new ArrayList<>();
        pwd.setPwdManagerCountdownListener(new PwdManager.PwdManagerCountdownListener() {
            @Override
            public void start(int mill) {
                starts.add(mill);
            }

            @Override
            public void update(int mill) {
            }
        });
        // three wrong passwords within a minute, five times over
        for (int i = 0; i < 15; i++) {
            // Each group of three calls counts as one lockout, so fifteen calls give five starts.
            pwd.countDown(a);
        }
        // In milliseconds: 60000 is 1 min, 600000 is 10 min, 7200000 is 2 h, and 86400000 is 24 h,
        // which the fifth lockout repeats instead of growing.
        assertEquals(Arrays.asList(60000, 600000, 7200000, 86400000, 86400000), starts);
        // More than 86000 s remaining shows that the last 24 h lockout has just started.
        assertTrue(pwd.getTime() > 86000 * 1000);
    }

    /**
     * Fills in the account and password fields by resource id and clicks loginBtn, always for
     * account player1.
     */
    private static void signIn(Activity account, String pwd) {
        ((TextView) account.findViewById(R.id.accountEdit)).setText("player1");
        ((TextView) account.findViewById(R.id.passEdit)).setText(pwd);
        GuestGame.click(account, "loginBtn");
    }

    private static String text(Activity tip) {
        return ((TextView) tip.findViewById(R.id.msg)).getText().toString();
    }
}
