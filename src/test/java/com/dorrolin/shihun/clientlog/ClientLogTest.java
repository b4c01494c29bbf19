/*
 * Checks client log delivery against the SDK server. A line sent through GameApp arrives in the
 * expected format, and a post the server refuses once is sent again. A line sent by a LogSender
 * leaves nothing in the queue saved on disk. Lines are found by polling the lines the server has
 * received.
 */
package com.dorrolin.shihun.clientlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.dorrolin.shihun.game.GameApp;

import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ClientLogTest {

    @Test
    public void logLineReachesTheServerAndARefusedPostIsRetried() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        ActivityController<MyGame> game = Robolectric.buildActivity(MyGame.class).setup();
        try {
            String adid = LogCommon.getAdid();
            GameApp.getApp().SendClientLog(3, "hello");
            assertTrue(waitForLine("|3|hello|", 5000));
            String line = lineWith("|3|hello|");
            // The expected line is |A|, the ad id, a 13-digit number, then the level and the text,
            // each closed by |.
            assertTrue(line, line.matches("\\|A\\|" + Pattern.quote(adid) + "\\|\\d{13}\\|3\\|hello\\|"));

            // refused once (HTTP 500): sent again 10 s later
            server.refuseClientLogs(1);
            GameApp.getApp().SendClientLog(4, "again");
            // 15 s leaves room for the 10 s wait before the resend.
            assertTrue(waitForLine("|4|again|", 15000));
            // Exactly one post was refused, so the line that arrived is the resend.
            assertEquals(1, server.clientLogRefused());
        } finally {
            game.pause().stop().destroy();
        }
    }

    @Test
    public void aSentLineIsNoLongerInTheSavedQueue() throws Exception {
        SdkServerStandIn.start().reset();
        Context app = RuntimeEnvironment.getApplication();
        String url = SdkServerStandIn.BASE_URL + "/clientlog";
        // ClientLog is set up with the same URL before the LogSender posts to it.
        ClientLog.OnCreate(app, url);
        LogSender sender = new LogSender(app, url);
        try {
            sender.AddLogEvent("5|once");
            assertTrue(waitForLine("|5|once|", 5000));
            // the queue a restart reads back
            assertEquals(0, LogCommon.readObject(app, "LogDataQueue", "DATA QUEUE", List.class).size());
        } finally {
            // teardown runs in finally so the sender does not outlive the test, even on failure.
            sender.teardown();
        }
    }

    private static String lineWith(String part) {
        for (String line : SdkServerStandIn.start().clientLogLines()) {
            if (line.contains(part)) return line;
        }
        return null;
    }

    private static boolean waitForLine(String part, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Polls every 20 ms; the check after the loop still counts a line that arrived right at
        // the deadline.
        while (lineWith(part) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return lineWith(part) != null;
    }
}
