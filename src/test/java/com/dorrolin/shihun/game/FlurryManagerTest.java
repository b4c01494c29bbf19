package com.dorrolin.shihun.game;

import static org.junit.Assert.assertEquals;

import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.dorrolin.shihun.update.UpdateEngineActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlurryManagerTest {

    @Test
    public void anEventIsWrittenOnceToTheEventFile() throws Exception {
        SdkServerStandIn.start().reset();
        ActivityController<MyGame> game = Robolectric.buildActivity(MyGame.class).setup();
        try {
            // GameApp.onCreate has called FlurryManager.init
            FlurryManager.LogEvent("EVENT_FLURRY_TEST");
            FlurryManager.LogEvent_Adjust("EVENT_FLURRY_TEST");

            File file = new File(UpdateEngineActivity.getAssetsOutDir(), "flurryEventFile.log");
            int n = 0;
            // The log is read whole as UTF-8 and split on newlines. Each matching line must be two
            // digit runs and the event name, separated by tabs, such as
            // "12\t34\tEVENT_FLURRY_TEST".
            for (String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n")) {
                if (line.matches("\\d+\t\\d+\tEVENT_FLURRY_TEST")) n++;
            }
            // Two logging calls were made with the same name, so a count of 2 here means both
            // paths wrote to the file.
            assertEquals(1, n);
        } finally {
            game.pause().stop().destroy();
        }
    }
}
