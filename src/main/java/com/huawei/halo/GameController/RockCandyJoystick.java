package com.huawei.halo.GameController;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Rock Candy wired pad. It has no key layout of its own on Android, so its sticks and triggers
 * arrive raw: right stick on RX/RY, triggers on Z/RZ, d-pad only as hat.
 */
public class RockCandyJoystick extends ControllerBase
{
	public RockCandyJoystick()
	{
		super("Rock Candy Gamepad Wired Controller");

		btn_map.put(KeyEvent.KEYCODE_BUTTON_A, BTN_A);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_B, BTN_B);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_X, BTN_X);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_Y, BTN_Y);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_L1, BTN_L1);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_R1, BTN_R1);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_THUMBL, BTN_THUMBL);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_THUMBR, BTN_THUMBR);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_START, BTN_START);
		btn_map.put(KeyEvent.KEYCODE_BUTTON_SELECT, BTN_SELECT);

		axis_map.put(AXIS_LS_X, MotionEvent.AXIS_X);
		axis_map.put(AXIS_LS_Y, MotionEvent.AXIS_Y);
		axis_map.put(AXIS_RS_X, MotionEvent.AXIS_RX);
		axis_map.put(AXIS_RS_Y, MotionEvent.AXIS_RY);
		axis_map.put(AXIS_LT, MotionEvent.AXIS_Z);
		axis_map.put(AXIS_RT, MotionEvent.AXIS_RZ);
		axis_map.put(AXIS_HAT_X, MotionEvent.AXIS_HAT_X);
		axis_map.put(AXIS_HAT_Y, MotionEvent.AXIS_HAT_Y);
	}
}
