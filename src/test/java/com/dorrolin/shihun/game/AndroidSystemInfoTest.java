/*
 * Starts MyGame and feeds the system fake battery, memory and network readings through a sticky
 * broadcast and Robolectric shadows. It then checks that AndroidSystemInfo reports those readings,
 * along with the GPU name that arrives once the GL surface has initialised the engine.
 */
package com.dorrolin.shihun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.brivaria.unicorn.testing.ShadowGLSurfaceDriver;
import com.brivaria.unicorn.testing.ShadowGameJNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidSystemInfoTest {

    @Test
    public void deviceInfoAnswersFromTheSystem() throws Exception {
        SdkServerStandIn.start().reset();
        // Cleared before the game is built so waitFor below only sees calls made by this game.
        ShadowGameJNILib.clear();
        ActivityController<MyGame> game = Robolectric.buildActivity(MyGame.class).setup();
        try {
            MyGame app = game.get();
            // Sticky, so the reading is there for receivers registered later: level 45 of scale 50
            // is reported as 45 * 100 / 50 = 90.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                    .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
            ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
            // 512 MiB in bytes; getFreeMemSize reports it as 512, in megabytes.
            mem.availMem = 512L * 1024 * 1024;
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
            // A connected Wi-Fi network, which getCurNetWorkType names WIFI.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));

            assertEquals(90, AndroidSystemInfo.getBatteryLevel());
            assertEquals(3900, AndroidSystemInfo.getBatteryVolt());
            assertEquals(312, AndroidSystemInfo.getBatteryTemperature());
            assertEquals(512, AndroidSystemInfo.getFreeMemSize());
            assertEquals("WIFI", AndroidSystemInfo.getCurNetWorkType());
            assertTrue(ShadowGameJNILib.waitFor("initGame(", 5000)); // the GPU's name comes with the GL surface
            assertEquals(ShadowGLSurfaceDriver.GPU_NAME, AndroidSystemInfo.getGPUName());
        } finally {
            // Destroying the activity in finally ends the game even when an assertion fails.
            game.pause().stop().destroy();
        }
    }
}
