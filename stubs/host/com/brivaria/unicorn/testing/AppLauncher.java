// Host-side stand-in (not project code): part of the launcher that starts the app under Robolectric.
package com.brivaria.unicorn.testing;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * main() entry for `mvn exec:java@run-app`: starts the server stand-in on loopback, runs LaunchApp
 * in a Robolectric sandbox, stops the server, then exits the JVM.
 */
public final class AppLauncher {
    public static void main(String[] args) {
        SdkServerStandIn server = SdkServerStandIn.start();
        Result r;
        try {
            r = new JUnitCore().run(LaunchApp.class);
        } finally {
            server.stop();
        }
        for (Failure f : r.getFailures()) {
            System.err.println("[launch] FAILED: " + f.getDescription());
            System.err.println(f.getTrace());
        }
        System.out.println("[launch] " + (r.wasSuccessful() ? "OK" : "FAILED") + " in " + r.getRunTime() + " ms");
        // Robolectric leaves a non-daemon "SDK 35 Main Thread" running, so exit explicitly
        // (exec:java would otherwise wait for it forever).
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
