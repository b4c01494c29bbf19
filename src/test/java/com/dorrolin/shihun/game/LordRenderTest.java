/*
 * Checks that a screenshot request, made by setting static fields on SystemUIUtil, makes the
 * renderer save the next frame to the given path. The renderer then reports it to the engine
 * through CreatePhotoImagesetMain. Native graphics mode lets the frame really be drawn and
 * encoded, so the saved file must be non-empty. The request flag is cleared and the game torn down
 * in the finally block.
 */
package com.dorrolin.shihun.game;

import static org.junit.Assert.assertTrue;

import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.brivaria.unicorn.testing.ShadowGameJNILib;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LordRenderTest {
    @Test
    public void screenshotRequestSavesTheNextFrameAndTellsTheEngine() throws Exception {
        SdkServerStandIn.start().reset();
        ActivityController<MyGame> game = Robolectric.buildActivity(MyGame.class).setup();
        // Drops the startup's recorded calls so that waitFor can only match this request's
        // callback.
        ShadowGameJNILib.clear();
        File shot = new File(game.get().getCacheDir(), "shot.jpg");
        // the engine sets the request fields, the flag last
        SystemUIUtil.strScreenShootSavePath = shot.getPath();
        SystemUIUtil.screenShootQuality = 0.8f;
        SystemUIUtil.bNeedCreateImageset = true;
        SystemUIUtil.bScreenShootEnable = true;
        try {
            // Waits up to 5000 ms for the exact call with the path and the two fixed names.
            assertTrue(ShadowGameJNILib.waitFor("CreatePhotoImagesetMain(" + shot.getPath() + ", takephoto, _take_photo1)", 5000));
            assertTrue(shot.length() > 0);
        } finally {
            // The fields are static and outlive the activity, so the flag is reset to keep it from
            // firing in later tests.
            SystemUIUtil.bNeedCreateImageset = false;
            game.pause().stop().destroy();
        }
    }
}
