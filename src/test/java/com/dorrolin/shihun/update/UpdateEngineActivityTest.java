/*
 * Starts the game activity with the SdkServerStandIn server serving a four-byte server status file
 * and waits for native initGame. It then queues two engine requests on GameThread and checks the
 * native download callbacks. The first must report 1 and leave exactly those bytes in the update
 * output directory. The second, made after the server path is marked missing, must report 0.
 */
package com.dorrolin.shihun.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.brivaria.unicorn.testing.ShadowGameJNILib;
import com.dorrolin.shihun.game.GameThread;
import com.dorrolin.shihun.game.JniProxy;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UpdateEngineActivityTest {

    @Test
    public void serverListIsDownloadedAndAMissingOneReportedAsFailure() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        server.setServerStatusBytes(new byte[] {7, 1, 2, 3});
        ShadowGameJNILib.clear();
        ActivityController<MyGame> game = Robolectric.buildActivity(MyGame.class).setup();
        try {
            assertTrue(ShadowGameJNILib.waitFor("initGame(", 5000));

            // the engine asks on its own thread; platform xmyx reads url.lst
            GameThread.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    JniProxy.DownloadServerState();
                }
            });
            assertTrue(ShadowGameJNILib.waitFor("OnClientDownloadFileR(1, serverstatus.bin)", 5000));
            File out = new File(UpdateEngineActivity.getAssetsOutDir(), "serverstatus.bin");
            // The callback alone does not prove the file was written; the bytes on disk must equal
            // what the server was given.
            assertArrayEquals(new byte[] {7, 1, 2, 3}, Files.readAllBytes(out.toPath()));

            server.setMissing("/serverlist/serverstatus.bin", true);
            GameThread.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    JniProxy.changeAccount();
                }
            });
            // The test expects changeAccount to fetch the same file again; with the path missing,
            // the callback's first argument becomes 0.
            assertTrue(ShadowGameJNILib.waitFor("OnClientDownloadFileR(0, serverstatus.bin)", 5000));
        } finally {
            // This runs in finally so the activity is torn down even when a wait times out or an
            // assertion fails.
            game.pause().stop().destroy();
        }
    }
}
