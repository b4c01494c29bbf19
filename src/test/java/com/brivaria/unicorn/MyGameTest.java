/*
 * Launches MyGame through GuestGame and checks three things: it is the app GameApp reports, the
 * engine thread initialises and ticks, and the SDK's initialise request reaches the server with
 * its result coming back as a client log line.
 */
package com.brivaria.unicorn;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.brivaria.unicorn.testing.ShadowGameJNILib;
import com.dorrolin.shihun.game.GameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyGameTest {

    @Test
    public void startReachesTheEngineAndTheSdkInitResultReachesTheGame() {
        final SdkServerStandIn server = SdkServerStandIn.start();
        // reset so the requests and log lines checked below are this test's own.
        server.reset();
        GuestGame g = GuestGame.launch();
        try {
            assertSame(g.game, GameApp.getApp());
            // the GL surface starts the game thread: initGame, onGameLaunched, then the engine ticks
            GuestGame.idleUntil(() -> ShadowGameJNILib.ticks() > 0 && ShadowGameJNILib.frames() > 0);
            assertTrue(ShadowGameJNILib.called("initGame(AssetManager, "));
            assertTrue(GameApp.s_GameJniInited);
            // MySDKActionListener logs the SDK's init result on its way to initializeApplication
            assertTrue(server.requests().contains("GET /sdk/v1/initialize"));
            GuestGame.idleUntil(() -> server.clientLogLines().toString().contains("|0|sdk|1|"));
        } finally {
            // Closing in finally ends the game thread even when an assertion fails.
            g.close();
        }
    }
}
