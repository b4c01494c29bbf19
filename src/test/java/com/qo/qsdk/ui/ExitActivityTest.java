/*
 * Drives the exit dialog end to end under Robolectric. A signed-in guest game asks QSDK to exit,
 * the test takes the ExitActivity that call started, checks that it shows the signed-in account
 * name, and clicks its buttons. One listener records every callback into a list, so comparing the
 * list's text checks both which callbacks fired and how often. The server is reset first and the
 * game is closed in finally, so later tests start clean.
 */
package com.qo.qsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brivaria.unicorn.GuestGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.qo.qsdk.QSDK;
import com.qo.qsdk.listener.ExitResultListener;
import com.qo.qsdk.utils.DynamicUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    @Test
    public void theExitButtonReportsSuccessAndClosesTheDialog() {
        SdkServerStandIn.start().reset();
        GuestGame g = GuestGame.signedIn();
        try {
            // Callback names are kept in arrival order, so a duplicate or unexpected onError shows
            // up in the string comparison.
            final List<String> results = new ArrayList<>();
            ExitResultListener listener = new ExitResultListener() {
                @Override
                public void onSuccess() {
                    results.add("success");
                }

                @Override
                public void onError(int code, String msg) {
                    results.add("error " + code);
                }

                @Override
                public void onClose() {
                    results.add("close");
                }
            };
            // The same listener serves both exit calls, so results keeps growing across the two
            // dialogs.
            QSDK.getInstance().exitGame(g.game, listener);
            ExitActivity exit = g.next(ExitActivity.class);
            assertEquals("guest1", ((TextView) exit.findViewById(DynamicUtils.id(exit, "loadingAccount"))).getText().toString());

            GuestGame.click(exit, "loadingBtn");
            assertEquals("[success]", results.toString());
            // One click on loadingBtn must both report success and finish the activity.
            assertTrue(exit.isFinishing());

            // the dialog can be shown again; its close button reports close
            QSDK.getInstance().exitGame(g.game, listener);
            GuestGame.click(g.next(ExitActivity.class), "close");
            // "success" remains from the first dialog, and the close button adds exactly one
            // "close" with no error.
            assertEquals("[success, close]", results.toString());
        } finally {
            g.close();
        }
    }
}
