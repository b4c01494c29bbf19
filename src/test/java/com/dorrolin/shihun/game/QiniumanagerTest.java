package com.dorrolin.shihun.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.brivaria.unicorn.testing.ShadowGameJNILib;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QiniumanagerTest {
    /**
     * Unix seconds ten minutes ahead; computed once when the class loads and passed as the expiry
     * of every upload.
     */
    private static final long EXPIRES = System.currentTimeMillis() / 1000 + 600;
    private ActivityController<MyGame> game;
    private SdkServerStandIn server;

    @Before
    public void startGame() {
        server = SdkServerStandIn.start();
        server.reset();
        game = Robolectric.buildActivity(MyGame.class).setup();
        ShadowGameJNILib.clear();
        qiniumanager.initQiniu();
    }

    @After
    public void endGame() {
        game.pause().stop().destroy();
    }

    @Test
    public void uploadStoresTheFileUnderItsKeyAndTellsTheEngine() throws Exception {
        File photo = new File(game.get().getCacheDir(), "head.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        qiniumanager.UploadFile(photo.getPath(), "head/42.jpg", "sid", "skey", "token", 0, EXPIRES);
        // This path was never created, so its upload must report false.
        qiniumanager.UploadFile(new File(game.get().getCacheDir(), "none.jpg").getPath(), "head/43.jpg",
                "sid", "skey", "token", 0, EXPIRES);
        waitFor("OnQiniuUploadResult(head/42.jpg, true)");
        waitFor("OnQiniuUploadResult(head/43.jpg, false)");
        // Uploaded files land under filesDir/cos/<localbucket>/<key>, so the key "head/42.jpg"
        // becomes nested directories.
        File stored = new File(game.get().getFilesDir(), "cos/" + qiniumanager.localbucket + "/head/42.jpg");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void downloadWritesDirNameOrTellsTheEngineItFailed() throws Exception {
        File dir = new File(game.get().getCacheDir(), "cloud");
        qiniumanager.DownloadFile("http://127.0.0.1:18731/update/unicorn.apk", dir.getPath(), "a.bin", 5000);
        qiniumanager.DownloadFile("http://127.0.0.1:18731/no/such/file", dir.getPath(), "b.bin", 5000);
        waitFor("OnQiniuDownloadSeccess(a.bin, 200)");
        // Only the prefix is matched, since the second argument of the failure callback is not
        // fixed here.
        waitFor("OnQiniuDownloadFail(b.bin, ");
        assertArrayEquals(server.apkBytes(), Files.readAllBytes(new File(dir, "a.bin").toPath()));
        // A failed download leaves no file behind.
        assertFalse(new File(dir, "b.bin").exists());
    }

    @Test
    public void aDownloadOfAFewBytesIsDeletedAndReportedAsFailed() throws Exception {
        File dir = new File(game.get().getCacheDir(), "cloud");
        // the update version file is a few bytes, under the 200-byte floor
        qiniumanager.DownloadFile("http://127.0.0.1:18731/update/plat_msc_s_cid_1.json", dir.getPath(), "c.bin", 5000);
        waitFor("OnQiniuDownloadFail(c.bin, ");
        assertFalse(new File(dir, "c.bin").exists());
    }

    /**
     * Polls for up to 5 s, idling the main looper every 10 ms so that callbacks posted there run.
     * The failure message lists every recorded call.
     */
    private static void waitFor(String call) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!ShadowGameJNILib.called(call) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(call + " in " + ShadowGameJNILib.calls(), ShadowGameJNILib.called(call));
    }
}
