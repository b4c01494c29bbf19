/*
 * Tests the update flow that starts with MyGame. The start-up check may start AppUpdateService,
 * which the test then runs itself. It collects the service's broadcasts on the UPDATE_RECEIVER
 * action until a final flag arrives. A successful download must hand the APK to the installer
 * through a content URI. A missing APK must end with flag 1 and no installer. External storage is
 * marked mounted before each test, because the APK is written under it.
 */
package com.dorrolin.shihun.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The app update check at MyGame's start, the APK download and the hand-over to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateServiceTest {
    /**
     * Every UPDATE_RECEIVER broadcast, in order; the last one decides whether the download has
     * ended.
     */
    private final List<Intent> mBroadcasts = new ArrayList<Intent>();
    private final Application mApp = RuntimeEnvironment.getApplication();
    private SdkServerStandIn mServer;
    private ActivityController<MyGame> mGame;

    @Before
    public void startServer() {
        mServer = SdkServerStandIn.start();
        mServer.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void endGame() {
        mGame.pause().stop().destroy();
    }

    @Test
    public void aNewerVersionIsDownloadedAtStartAndHandedToTheInstaller() throws Exception {
        mGame = Robolectric.buildActivity(MyGame.class).setup();
        // Null would mean the start-up check saw no newer version and never started the service.
        Intent start = startedUpdateService();
        assertTrue(start != null);
        // Registered before the download so that the first progress broadcast is not missed.
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent);
            }
        }, new IntentFilter("android.intent.action.UPDATE_RECEIVER"));

        AppUpdateService service = download(start);
        // The first broadcast already reports 100% progress.
        assertEquals("100%", mBroadcasts.get(0).getStringExtra("progress"));
        Intent done = mBroadcasts.get(mBroadcasts.size() - 1);
        // Flag 0 marks a finished download; download() waits until the last broadcast is no longer
        // 2.
        assertEquals(0, done.getIntExtra("flag", -1));
        Uri apk = done.getParcelableExtra("urifile");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "app/download/unicorn.apk").getPath(), apk.getPath());
        assertArrayEquals(mServer.apkBytes(), Files.readAllBytes(new File(apk.getPath()).toPath()));
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent install = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a file-provider URI for the same file rather than a file path.
        assertEquals("content://com.brivaria.unicorn.fileprovider/external/app/download/unicorn.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        mBroadcasts.clear();
        // The same start intent is run again, now with the APK answering as missing.
        mServer.setMissing("/update/unicorn.apk", true);
        service = download(start);
        // Flag 1 ends a failed download; the service still stops itself and starts no installer.
        assertEquals(1, mBroadcasts.get(mBroadcasts.size() - 1).getIntExtra("flag", -1));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(null, shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void anEqualVersionDownloadsNothing() throws Exception {
        mServer.setServerVerCode(126);
        mGame = Robolectric.buildActivity(MyGame.class).setup();
        assertEquals(null, startedUpdateService());
        // The version file was fetched, so the null above comes from the equal version code and
        // not from a check that never ran.
        assertTrue(mServer.requests().contains("GET /update/plat_msc_s_cid_1_0.json"));
    }

    /** The AppUpdateService start that MyGame's update check made, once the check has ended (5 s at most). */
    private Intent startedUpdateService() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Waits for the version file to be requested, then waits a little longer and idles the
        // main looper so the check's result can start the service.
        while (System.currentTimeMillis() < end && !mServer.requests().contains("GET /update/plat_msc_s_cid_1_0.json")) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started : shadowOf(mApp).getAllStartedServices()) {
            if (AppUpdateService.class.getName().equals(started.getComponent().getClassName())) return started;
        }
        return null;
    }

    /** Starts the service as the system would and waits (up to 5 s) for a broadcast that is not progress (flag 2). */
    private AppUpdateService download(Intent start) throws InterruptedException {
        // The service is created with the intent MyGame used, and a single start command is
        // delivered to it.
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class, start).create().startCommand(0, 1).get();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end
                && (mBroadcasts.isEmpty() || mBroadcasts.get(mBroadcasts.size() - 1).getIntExtra("flag", -1) == 2)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return service;
    }
}
