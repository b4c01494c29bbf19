// Host-side stand-in (not project code): the device's identity under Robolectric. Robolectric uses
// this class in place of App (its "Test" + application name rule) in the tests and the launcher.
// A device has an ANDROID_ID, which QSDKHelper.getDeviceId reads and the SDK sends as device_id;
// Robolectric's settings start without one, so it is set here before App starts the SDK.
package com.brivaria.unicorn;

import android.provider.Settings;

public class TestApp extends App {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        super.onCreate();
    }
}
