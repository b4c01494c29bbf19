/*
 * Shows the assistor button on a plain Robolectric activity at position 100, 50 and then destroys
 * it twice. The second destroy must not throw, and the button must end up not visible.
 */
package com.qo.qsdk.ui.base.floater;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssistorTest {
    @Test
    public void destroyingTheShownButtonTwiceRemovesItOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Assistor assistor = new Assistor();
        assistor.initialize(activity);
        assistor.showAssistorView(activity, 100, 50, true);

        assistor.destroyAssistorView();
        // This call runs on a button that is already removed; any exception here fails the test.
        assistor.destroyAssistorView();
        assertFalse(assistor.isAssistorViewVisible());
    }
}
