package com.dorrolin.shihun.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest {
    private final List<Intent> mBroadcasts = new ArrayList<Intent>();

    @Test
    public void apkDownloadBroadcastsProgressAndItsResultThenStops() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MyGame> game = Robolectric.buildActivity(MyGame.class).setup();
        try {
            MyGame app = game.get();
            app.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    mBroadcasts.add(intent);
                }
            }, new IntentFilter("android.intent.action.UPDATE_RECEIVER"));
            assertTrue(AppUpdateManager.hasNewVersion(app)); // sets the APK's URL

            AppUpdateService service = download();
            assertEquals("100%", mBroadcasts.get(0).getStringExtra("progress"));
            Intent done = mBroadcasts.get(mBroadcasts.size() - 1);
            assertEquals(0, done.getIntExtra("flag", -1));
            Uri apk = done.getParcelableExtra("urifile");
            assertEquals(new File(Environment.getExternalStorageDirectory(), "app/download/unicorn.apk").getPath(), apk.getPath());
            assertArrayEquals(server.apkBytes(), Files.readAllBytes(new File(apk.getPath()).toPath()));
            assertTrue(shadowOf(service).isStoppedBySelf());

            mBroadcasts.clear();
            server.setMissing("/update/unicorn.apk", true);
            service = download();
            assertEquals(1, mBroadcasts.get(mBroadcasts.size() - 1).getIntExtra("flag", -1));
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            game.pause().stop().destroy();
        }
    }

    /** Starts the service and waits (up to 5 s) for a broadcast that is not progress (flag 2). */
    private AppUpdateService download() throws InterruptedException {
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class).create().startCommand(0, 1).get();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end
                && (mBroadcasts.isEmpty() || mBroadcasts.get(mBroadcasts.size() - 1).getIntExtra("flag", -1) == 2)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return service;
    }
}
