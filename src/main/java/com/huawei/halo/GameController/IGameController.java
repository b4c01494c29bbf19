package com.huawei.halo.GameController;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * One game controller tracked by ControllerHelper.
 */
public interface IGameController
{
	int getDeviceId();

	// index of this controller in ctrl_list, -1 when absent
	int getPlayerNum(IGameController [] ctrl_list);

	// records a key event; true when the key is one of the pad's buttons
	boolean deal_frame_keys(KeyEvent ev);

	// records the axis values of a joystick move event
	void deal_axis(MotionEvent ev);

	// last value of a pad axis (ControllerBase.AXIS_*), 0 before any move
	float getAxisValue(int id);

	// forgets the presses and releases of the last frame
	void clear_frame_btns();
}
