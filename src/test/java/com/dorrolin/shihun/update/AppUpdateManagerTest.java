package com.dorrolin.shihun.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    @Test
    public void newerVerCodeOnTheServerIsANewVersionEqualIsNot() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        ActivityController<MyGame> game = Robolectric.buildActivity(MyGame.class).setup();
        try {
            MyGame app = game.get();
            server.setServerVerCode(127);
            // 127 counts as a new version and 126 does not; the check reads the server again on
            // each call.
            assertTrue(AppUpdateManager.hasNewVersion(app));
            server.setServerVerCode(126);
            assertFalse(AppUpdateManager.hasNewVersion(app));

            // the own file is missing: the channel's file (channel_id 1001) answers
            server.setMissing("/update/plat_msc_s_cid_1_0.json", true);
            server.setServerVerCode(130);
            assertTrue(AppUpdateManager.hasNewVersion(app));
            assertTrue(server.requests().contains("GET /update/plat_msc_s_cid_1001.json"));
        } finally {
            game.pause().stop().destroy();
        }
    }
}
