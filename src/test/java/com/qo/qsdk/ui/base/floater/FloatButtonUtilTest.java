/*
 * Runs the floating ball through a whole session. showAssistor makes it visible, its menu items
 * open the pay and customer-service pages, and the close item hides it and shows a tip. A shake
 * then brings it back, but only when close hid it, not when the game did. The SensorManager shadow
 * gets an accelerometer so a shake listener has a sensor, and events are pushed through
 * sendSensorEventToListeners. The helpers find menu items by their displayed text in the game's
 * view tree.
 */
package com.qo.qsdk.ui.base.floater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivaria.unicorn.GuestGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.qo.qsdk.QSDK;
import com.qo.qsdk.ui.FloatActivity;
import com.qo.qsdk.ui.TipActivity;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.Language;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class FloatButtonUtilTest {
    /**
     * A field rather than a local, so that tap can reach the game's window.
     */
    private GuestGame g;

    @Test
    public void itemsOpenTheirPagesCloseHidesTheBallAndOnlyThenAShakeShowsItAgain() {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.reset();
        g = GuestGame.signedIn();
        SensorManager sensors = (SensorManager) g.game.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered with the shadow before showAssistor is called, so it is
        // present from the start.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        try {
            QSDK.getInstance().showAssistor(g.game);
            assertTrue(FloatButtonUtil.isVisible());

            tap(Language.Float_Pay);
            // Each item click starts a FloatActivity, whose WebView URL shows which page the item
            // chose.
            assertEquals(server.baseUrl() + "/pages/topup", loadedUrl(g.next(FloatActivity.class)));
            tap(Language.Float_Customer);
            assertEquals(server.baseUrl() + "/pages/cs", loadedUrl(g.next(FloatActivity.class)));

            tap(Language.Float_Close);
            assertFalse(FloatButtonUtil.isVisible());
            TipActivity tip = g.next(TipActivity.class);
            // Closing the ball shows a tip whose message is the Float_Again_Show text.
            assertEquals(Language.Float_Again_Show.toString(), ((TextView) tip.findViewById(DynamicUtils.id(tip, "msg"))).getText().toString());

            // An x acceleration of 30 with 9.8 on z is the reading the test treats as a shake.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {30f, 0f, 9.8f}).setTimestamp(1).build());
            assertTrue(FloatButtonUtil.isVisible());

            // hidden by the game, a shake (after the 2 s shake guard) leaves it hidden
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            QSDK.getInstance().hideAssistor(g.game);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {30f, 0f, 9.8f}).setTimestamp(2).build());
            assertFalse(FloatButtonUtil.isVisible());
        } finally {
            // Idling past the shake guard and then hiding the ball keeps it from staying visible
            // into later tests, before the game is closed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            QSDK.getInstance().hideAssistor(g.game);
            g.close();
        }
    }

    /** Opens the ball's menu with a tap on the logo beside it, then taps the item with this title. */
    private void tap(Language title) {
        // The helper depends on the nesting: the title TextView sits inside its item, items sit
        // inside the menu, and the menu sits inside the ball, whose first child is the logo.
        View item = (View) withText(g.game.getWindow().getDecorView(), title.toString()).getParent();
        ViewGroup menu = (ViewGroup) item.getParent();
        ViewGroup ball = (ViewGroup) menu.getParent();
        // The logo click must open the menu before any item can be clicked.
        assertTrue(ball.getChildAt(0).performClick());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(item.performClick());
        // Idling lets the work posted by the item run, so that g.next can find any activity it
        // started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null. tap
     * calls getParent on the result, so a title that is not found fails there with a
     * NullPointerException.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String loadedUrl(FloatActivity page) {
        // The page's WebView is taken as the first child of flContent.
        ViewGroup content = page.findViewById(DynamicUtils.id(page, "flContent"));
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }
}
