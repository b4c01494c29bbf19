package com.huawei.halo.GameController;

import android.util.SparseIntArray;

/**
 * Key and axis layout of one kind of pad, found by its input device name (vendor_name).
 * btn_map: Android key code -> pad button. axis_map: pad axis -> MotionEvent axis.
 */
public abstract class ControllerBase
{
	// pad buttons; 0 is left unused
	public static final int BTN_A = 1;
	public static final int BTN_B = 2;
	public static final int BTN_X = 3;
	public static final int BTN_Y = 4;
	public static final int BTN_L1 = 5;
	public static final int BTN_R1 = 6;
	public static final int BTN_L2 = 7;
	public static final int BTN_R2 = 8;
	public static final int BTN_THUMBL = 9;
	public static final int BTN_THUMBR = 10;
	public static final int BTN_START = 11;
	public static final int BTN_SELECT = 12;
	public static final int BTN_DPAD_UP = 13;
	public static final int BTN_DPAD_DOWN = 14;
	public static final int BTN_DPAD_LEFT = 15;
	public static final int BTN_DPAD_RIGHT = 16;

	// pad axes
	public static final int AXIS_LS_X = 0;
	public static final int AXIS_LS_Y = 1;
	public static final int AXIS_RS_X = 2;
	public static final int AXIS_RS_Y = 3;
	public static final int AXIS_LT = 4;
	public static final int AXIS_RT = 5;
	public static final int AXIS_HAT_X = 6;
	public static final int AXIS_HAT_Y = 7;

	public static final int[] AVAILABLE_AXES = {
		AXIS_LS_X, AXIS_LS_Y, AXIS_RS_X, AXIS_RS_Y, AXIS_LT, AXIS_RT, AXIS_HAT_X, AXIS_HAT_Y
	};

	public final String vendor_name;
	public final SparseIntArray btn_map = new SparseIntArray();
	public final SparseIntArray axis_map = new SparseIntArray();

	protected ControllerBase(String vendor_name)
	{
		this.vendor_name = vendor_name;
	}
}
