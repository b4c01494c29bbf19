/*
 * Checks QSDKHelper's stored settings. A string, a boolean and a long are written through an
 * activity and read back through the application under the same keys. delItem makes a key return
 * its default again, and a saved UserModel comes back from getUserInfoModel. A key that was never
 * written returns the default passed in.
 */
package com.qo.qsdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.qo.qsdk.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QSDKHelperTest {
    @Test
    public void typedSettingsRoundTripThroughTheAppsPreferences() {
        QSDKHelper helper = QSDKHelper.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();

        // Nothing has been stored under "lang" yet, so the given default comes back.
        assertEquals("none", helper.getItem(activity, "lang", "none"));
        helper.setItem(activity, "lang", "vn");
        helper.setItem(activity, "agreed", true);
        helper.setItem(activity, "lockedUntil", 1700000000123L);
        // written through an activity, read through the application: one store for the app
        assertEquals("vn", helper.getItem(app, "lang", ""));
        assertEquals(Boolean.TRUE, helper.getItem(app, "agreed", false));
        // Each default is passed with the same type as the stored value: false for the boolean, 0L
        // for the long.
        assertEquals(1700000000123L, helper.getItem(app, "lockedUntil", 0L));
        helper.delItem(app, "lang");
        // After the delete, the activity sees the default too, which shows that both contexts read
        // one store.
        assertEquals("", helper.getItem(activity, "lang", ""));

        // Before any user is saved, the token is the empty string rather than null.
        assertEquals("", helper.getUserInfoModel(app).getToken());
        UserModel user = new UserModel();
        user.setToken("t0k3n");
        user.setAccount("bob");
        helper.setUserModel(activity, user);
        assertEquals("t0k3n", helper.getUserInfoModel(app).getToken());
        assertEquals("bob", helper.getUserInfoModel(app).getAccount());
    }
}
