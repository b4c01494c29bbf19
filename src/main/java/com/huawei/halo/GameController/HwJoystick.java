/*
 * Fills the inherited btn_map and axis_map once, in the constructor: all sixteen pad buttons get a
 * key code and all eight AVAILABLE_AXES get a MotionEvent axis, so every pad input has a source.
 */
package com.huawei.halo.GameController;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The default pad: standard Android gamepad keys, right stick on Z/RZ, analog triggers on
 * LTRIGGER/RTRIGGER, d-pad as keys and as hat.
 */
public class HwJoystick extends ControllerBase
{
	public HwJoystick()
	{
		super("HuaWei_Joy_Controller");

		// A key code not put here reads back from SparseIntArray.get as 0, the pad button number
		// ControllerBase leaves unused.
		btn_map.put(KeyEvent.KEYCODE_BUTTON_A, BTN_A);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_B, BTN_B);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_X, BTN_X);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_Y, BTN_Y);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_L1, BTN_L1);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_R1, BTN_R1);
		// L2 and R2 are keys here while the triggers also have the LTRIGGER/RTRIGGER axes below,
		// so one pull can be seen both ways.
		btn_map.put(KeyEvent.KEYCODE_BUTTON_L2, BTN_L2);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_R2, BTN_R2);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_THUMBL, BTN_THUMBL);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_THUMBR, BTN_THUMBR);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_START, BTN_START);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_SELECT, BTN_SELECT);
		btn_map.put(KeyEvent.KEYCODE_DPAD_UP, BTN_DPAD_UP);
		btn_map.put(KeyEvent.KEYCODE_DPAD_DOWN, BTN_DPAD_DOWN);
		btn_map.put(KeyEvent.KEYCODE_DPAD_LEFT, BTN_DPAD_LEFT);
		btn_map.put(KeyEvent.KEYCODE_DPAD_RIGHT, BTN_DPAD_RIGHT);

		axis_map.put(AXIS_LS_X, MotionEvent.AXIS_X);
		axis_map.put(AXIS_LS_Y, MotionEvent.AXIS_Y);
		axis_map.put(AXIS_RS_X, MotionEvent.AXIS_Z);
		axis_map.put(AXIS_RS_Y, MotionEvent.AXIS_RZ);
		axis_map.put(AXIS_LT, MotionEvent.AXIS_LTRIGGER);
		axis_map.put(AXIS_RT, MotionEvent.AXIS_RTRIGGER);
		axis_map.put(AXIS_HAT_X, MotionEvent.AXIS_HAT_X);
		axis_map.put(AXIS_HAT_Y, MotionEvent.AXIS_HAT_Y);
	}
}
