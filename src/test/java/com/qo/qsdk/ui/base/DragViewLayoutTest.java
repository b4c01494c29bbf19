/*
 * Checks the draggable floating widget. After show and one idle of the main looper, its vertical
 * position is 40% of the screen height, and a down, move and up gesture on the logo that shifts by
 * a single pixel still counts as a tap and opens the menu. The language is set to English first,
 * so the widget has a configured language when it is built.
 */
package com.qo.qsdk.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.qo.qsdk.config.QSDKLanguage;
import com.qo.qsdk.utils.QSDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragViewLayoutTest {
    @Test
    public void theWidgetStartsAt40PercentAndATapWithAOnePixelMoveOpensTheMenu() {
        QSDKHelper.getInstance().getConfigureModel().setCurrencyLang(QSDKLanguage.English);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragViewLayout widget = new DragViewLayout(activity);
        widget.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The (int) cast truncates: with a screen height of 800 the expected y is 320.
        assertEquals((int) (widget.mScreenHeight * 0.4), widget.floatLayoutParams.y);

        int[] at = new int[2];
        widget.mLogo.getLocationOnScreen(at);
        // The touch point is the centre of the logo on screen, so every event lands on the logo.
        float x = at[0] + widget.mLogo.getWidth() / 2f;
        float y = at[1] + widget.mLogo.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move comes 20 ms after the down, and the up 20 ms after that, so the one-pixel shift
        // must stay below whatever counts as a drag.
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 1, y, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + 1, y, 0));
        assertTrue(widget.isOpen);
    }
}
