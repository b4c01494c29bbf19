package com.brivaria.unicorn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brivaria.unicorn.testing.ShadowGameJNILib;
import com.dorrolin.shihun.game.JniProxy;
import com.qo.qsdk.QSDK;
import com.qo.qsdk.ui.AccountActivity;
import com.qo.qsdk.utils.DynamicUtils;
import com.qo.qsdk.utils.QSDKHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: MyGame started as the launcher starts it, the SDK's activities it opens shown on top
 * of it, and everything closed at the end.
 */
public final class GuestGame {
    public final MyGame game;
    private final List<ActivityController<? extends Activity>> mOpened = new ArrayList<>();

    private GuestGame() {
        ActivityController<MyGame> c = Robolectric.buildActivity(MyGame.class).setup();
        mOpened.add(c);
        game = c.get();
    }

    /** MyGame started and the SDK initialised (GET /initialize answered). */
    public static GuestGame launch() {
        ShadowGameJNILib.clear();
        // QSDK is a process-wide singleton that inits once; each test starts from a new one
        try {
            Field f = QSDK.class.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        QSDKHelper.getInstance().getConfigureModel().setInitModel(null);
        GuestGame g = new GuestGame();
        try {
            idleUntil(() -> QSDKHelper.getInstance().getConfigureModel().getInitModel().hasIco());
        } catch (AssertionError e) {
            g.close();
            throw e;
        }
        return g;
    }

    /** Launched, then signed in as a guest through the engine's login call. */
    public static GuestGame signedIn() {
        GuestGame g = launch();
        try {
            JniProxy.login("");
            click(g.next(AccountActivity.class), "loginInitGuest");
            idleUntil(() -> ShadowGameJNILib.called("nativeOnLogined(0)"));
        } catch (AssertionError e) {
            g.close();
            throw e;
        }
        return g;
    }

    /** Creates the next started activity, which must be of this class, and shows it. */
    public <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("started: " + intent, intent != null && cls.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mOpened.add(c);
        return c.get();
    }

    public static void click(Activity a, String idName) {
        View v = a.findViewById(DynamicUtils.id(a, idName));
        assertTrue(idName, v != null && v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until cond holds (HTTP answers come from okhttp threads); 5 s at most. */
    public static void idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Closes every activity, newest first (MyGame last, which ends its game thread). */
    public void close() {
        for (int i = mOpened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = mOpened.get(i);
            c.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
