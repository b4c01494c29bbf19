/*
 * Tests that touch input and edit-box text reach the native engine, as recorded by
 * ShadowGameJNILib. Each test launches a guest game and waits until the engine has ticked, because
 * earlier input is dropped. The game is then closed after each test. engineCalls filters the
 * recorded calls by prefix so that each test asserts only its own kind of call, in order.
 */
package com.dorrolin.shihun.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.brivaria.unicorn.GuestGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.brivaria.unicorn.testing.ShadowGameJNILib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
    /**
     * Game launched in startGame and closed in closeGame; a new one is made for every test.
     */
    private GuestGame mGame;

    @Before
    public void startGame() {
        SdkServerStandIn.start().reset();
        mGame = GuestGame.launch();
        // input before the engine's initGame is dropped; once it ticks, input counts
        GuestGame.idleUntil(() -> ShadowGameJNILib.ticks() > 0);
    }

    @After
    public void closeGame() {
        mGame.close();
    }

    @Test
    public void touchReachesTheEngineWithThePointerIdPlusOne() {
        long t = SystemClock.uptimeMillis();
        mGame.game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        mGame.game.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        GuestGame.idleUntil(() -> ShadowGameJNILib.called("touchEnd("));
        // Android pointer id 0 reaches the engine as 1, the first argument of both calls; x and y
        // pass through unchanged as 100 and 200.
        assertEquals(Arrays.asList("touchBegin(1, 100, 200, 1)", "touchEnd(1, 100, 200, 1)"), engineCalls("touch"));
    }

    @Test
    public void typedTextAndDeletesInTheEditBoxReachTheEngine() {
        // Opening the keyboard is posted to the main thread, hence the idle before the edit box is
        // fetched.
        GameView.openIMEKeyboard(); // as the engine opens the keyboard
        shadowOf(Looper.getMainLooper()).idle();
        IcefireEditText edit = GameApp.mView.getIcefireEditText();
        edit.append("hi");
        edit.getText().delete(1, 2);
        // only what differs after the common start is sent again: "h" -> "ok" is a delete and "ok"
        edit.setText("ok");
        GuestGame.idleUntil(() -> ShadowGameJNILib.called("nativeInsertText(ok)"));
        // Traced: append gives "hi", one insert; delete(1, 2) leaves "h", one deleteBackward;
        // setText("ok") shares no start with "h", so one more deleteBackward removes "h", then
        // "ok" is inserted.
        assertEquals(Arrays.asList("nativeInsertText(hi)", "nativeDeleteBackward()", "nativeDeleteBackward()",
                "nativeInsertText(ok)"), engineCalls("native"));
    }

    /**
     * Keeps the order of ShadowGameJNILib.calls() and only the entries that begin with prefix.
     */
    private static List<String> engineCalls(String prefix) {
        List<String> calls = new ArrayList<>();
        for (String c : ShadowGameJNILib.calls()) {
            if (c.startsWith(prefix)) calls.add(c);
        }
        return calls;
    }
}
