/*
 * Drives the game activity's gamepad handling through ControllerHelper. Broadcasts carrying
 * DEVICE_ID and an optional PLAYER_NUM register or remove pads. Dispatched key and motion events
 * then update the pad's per-frame button state and reach the native layer. A row inserted into the
 * controller content provider is checked against slots already held. Before each launch,
 * ControllerHelper's static context and pad array are reset, the server is reset and recorded
 * native calls are cleared; after each test the activity is torn down.
 */
package com.huawei.halo.GameController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.brivaria.unicorn.MyGame;
import com.brivaria.unicorn.testing.SdkServerStandIn;
import com.brivaria.unicorn.testing.ShadowGameJNILib;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputManager;

@RunWith(RobolectricTestRunner.class)
public class ControllerHelperTest {
    private ActivityController<MyGame> game;

    @Before
    public void startGame() throws Exception {
        // ControllerHelper keeps its context and pads in statics, which outlive an earlier test's app
        Field ctx = ControllerHelper.class.getDeclaredField("appContext");
        ctx.setAccessible(true);
        // The field is static, so set(null, ...) writes the class-level value.
        ctx.set(null, null);
        Arrays.fill(ControllerHelper.ctrl_list, null);
        SdkServerStandIn.start().reset();
        ShadowGameJNILib.clear();
    }

    private void launch() throws Exception {
        game = Robolectric.buildActivity(MyGame.class).setup();
        // Polls for up to 100 rounds. Each round advances the main looper's clock by 50 ms and
        // sleeps 50 ms of real time so the game's thread can reach initGame, which gives a limit
        // of roughly 5 s.
        for (int i = 0; i < 100 && !ShadowGameJNILib.called("initGame("); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(ShadowGameJNILib.called("initGame("));
    }

    @After
    public void stopGame() {
        if (game != null) game.pause().stop().destroy();
    }

    private static void broadcast(String action, int devId, Integer playerNum) {
        Intent i = new Intent(action).putExtra("DEVICE_ID", devId);
        if (playerNum != null) i.putExtra("PLAYER_NUM", playerNum);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static KeyEvent padKey(int action, int code, int repeat) {
        long t = SystemClock.uptimeMillis();
        // The arguments are down time, event time, action, key code, repeat count, meta state,
        // device id 7, scan code, flags and source; 7 is the device id the tests register by
        // broadcast.
        return new KeyEvent(t, t, action, code, repeat, 0, 7, 0, 0, InputDevice.SOURCE_GAMEPAD);
    }

    @Test
    public void controllerAddedBroadcastAssignsThePlayerNumber() throws Exception {
        launch();
        broadcast(ControllerHelper.ADD_CONTROLLER_INTENT, 7, 2);
        broadcast(ControllerHelper.ADD_CONTROLLER_INTENT, 8, 4);
        broadcast(ControllerHelper.ADD_CONTROLLER_INTENT, 9, null);
        assertEquals(2, ControllerHelper.get_player_num_by_devid(7));
        // Player number 4 and an absent PLAYER_NUM extra are both expected to leave the device
        // unassigned, reported as -1, while 2 for device 7 is kept.
        assertEquals(-1, ControllerHelper.get_player_num_by_devid(8));
        assertEquals(-1, ControllerHelper.get_player_num_by_devid(9));
        broadcast(ControllerHelper.REMOVE_CONTROLLER_INTENT, 7, null);
        assertEquals(-1, ControllerHelper.get_player_num_by_devid(7));
    }

    @Test
    public void padKeySetsItsButtonForTheFrameAndStartOfFrameClearsIt() throws Exception {
        launch();
        broadcast(ControllerHelper.ADD_CONTROLLER_INTENT, 7, 0);
        JoyController pad = (JoyController) ControllerHelper.get_ctrl_by_devid(7);

        game.get().dispatchKeyEvent(padKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0));
        assertTrue(pad.getButton(ControllerBase.BTN_A));
        assertTrue(pad.buttonPressedThisFrame(ControllerBase.BTN_A));
        // 96 is the value of KEYCODE_BUTTON_A, so the native layer receives the platform key code
        // unchanged.
        assertTrue(ShadowGameJNILib.waitFor("nativeKeyDown(96)", 5000));

        // startOfFrame ends the frame: the button stays down but no longer counts as changed.
        ControllerHelper.startOfFrame();
        assertFalse(pad.buttonChangedThisFrame(ControllerBase.BTN_A));
        // a held button repeating is no new press
        game.get().dispatchKeyEvent(padKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 1));
        assertFalse(pad.buttonChangedThisFrame(ControllerBase.BTN_A));

        game.get().dispatchKeyEvent(padKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A, 0));
        assertFalse(pad.getButton(ControllerBase.BTN_A));
        // The release lands in a new frame, so the button reads as released and not pressed in
        // that frame.
        assertTrue(pad.buttonReleasedThisFrame(ControllerBase.BTN_A));
        assertFalse(pad.buttonPressedThisFrame(ControllerBase.BTN_A));
    }

    @Test
    public void aKeyOutsideThePadsMapIsNoButton() throws Exception {
        launch();
        broadcast(ControllerHelper.ADD_CONTROLLER_INTENT, 7, 0);
        JoyController pad = (JoyController) ControllerHelper.get_ctrl_by_devid(7);
        // onKeyDown returns false for a key the pad does not map, and no button, checked at index
        // 0, is marked changed.
        assertFalse(ControllerHelper.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, padKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0)));
        assertFalse(pad.buttonChangedThisFrame(0));
    }

    @Test
    public void aDeviceTheProviderPutsOnAnotherPadsSlotGetsNoController() throws Exception {
        launch();
        broadcast(ControllerHelper.ADD_CONTROLLER_INTENT, 7, 0);
        // the provider places device 8 on player 0, which device 7 holds
        ContentValues row = new ContentValues();
        row.put("bt_address", "AA:BB");
        row.put("input_device_id", 8);
        row.put("player_num", 0);
        // The insert reaches the controller provider through the application's content resolver;
        // device 8 must stay at -1 because slot 0 already belongs to device 7.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://com.huawei.controllerdata/"), row);
        assertEquals(-1, ControllerHelper.get_player_num_by_devid(8));
    }

    @Test
    public void padStickMoveReachesTheEngineThroughThePadsAxisMap() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowInputManager inputs = Shadow.extract(app.getSystemService(InputManager.class));
        // The device is registered before launch, so a device with id 7 and this name already
        // exists when the game starts and the pad is added.
        inputs.addInputDevice(new InputDevice.Builder().setId(7).setName("Rock Candy Gamepad Wired Controller")
                .setSources(InputDevice.SOURCE_JOYSTICK).build());
        launch();
        broadcast(ControllerHelper.ADD_CONTROLLER_INTENT, 7, 0);

        // this pad has its right stick on RX/RY and its triggers on Z/RZ
        MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
        pc.setAxisValue(MotionEvent.AXIS_X, 0.5f);
        pc.setAxisValue(MotionEvent.AXIS_Y, -0.25f);
        pc.setAxisValue(MotionEvent.AXIS_RX, 0.75f);
        pc.setAxisValue(MotionEvent.AXIS_RY, -1f);
        pc.setAxisValue(MotionEvent.AXIS_Z, 0.8f);
        pc.setAxisValue(MotionEvent.AXIS_RZ, 0.2f);
        // LTRIGGER is also set, but it is not among the six values the engine should receive; the
        // expected call carries X, Y, RX, RY, Z and RZ in that order.
        pc.setAxisValue(MotionEvent.AXIS_LTRIGGER, 0.9f);
        long t = SystemClock.uptimeMillis();
        // The arguments after the coords are meta state 0, button state 0, precision 1 and 1,
        // device id 7, edge flags 0, joystick source and flags 0; device id 7 ties the event to
        // the registered pad.
        MotionEvent move = MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {pp},
                new MotionEvent.PointerCoords[] {pc}, 0, 0, 1f, 1f, 7, 0, InputDevice.SOURCE_JOYSTICK, 0);
        assertTrue(game.get().dispatchGenericMotionEvent(move));

        assertTrue(ShadowGameJNILib.waitFor("nativehandleMotionController(0.5, -0.25, 0.75, -1.0, 0.8, 0.2)", 5000));
    }
}
