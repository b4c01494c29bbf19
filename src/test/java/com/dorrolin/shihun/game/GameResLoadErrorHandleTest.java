/*
 * Drives the resource-load error dialog end to end. A one-byte file is planted under artres in the
 * game's assets output directory, and showMessageBox is called. The test then checks the dialog's
 * message and its positive button label against the string resources. Clicking that button must
 * clear the directory and call System.exit(0). ExitTrap turns the exit into a SecurityException so
 * the test can go on and check that the activity is finishing.
 */
package com.dorrolin.shihun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.ExitTrap;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameResLoadErrorHandleTest {
    @Test
    public void verifyButtonClearsTheAssetsDirAndEndsTheGame() throws Exception {
        SdkServerStandIn.start().reset();
        ActivityController<MyGame> game = Robolectric.buildActivity(MyGame.class).setup();
        // The planted file only has to exist so that its parent directory does; its content does
        // not matter.
        File damaged = new File(GameApp.getAssetsOutDir(), "artres/damaged.pak");
        damaged.getParentFile().mkdirs();
        Files.write(damaged.toPath(), new byte[] {1});
        GameResLoadErrorHandle.showMessageBox();
        // The dialog is posted to the main looper, so the looper must be idled before
        // getLatestAlertDialog can see it.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.get().getString(R.string.strinfo_res_error), shadowOf(dialog).getMessage().toString());
        assertEquals(game.get().getString(R.string.strinfo_res_error_verify),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Arming makes the exit throw instead of ending the JVM; disarm in the finally block so
        // later tests can exit normally.
        ExitTrap.arm();
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail("the game did not end");
        } catch (SecurityException exit) {
            // The exact message also proves the exit code was 0.
            assertEquals("System.exit(0)", exit.getMessage());
        } finally {
            ExitTrap.disarm();
        }
        // the damaged resources are gone (the exit's own event log is written there again)
        assertFalse(damaged.getParentFile().exists());
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
    }
}
