/*
 * Holds one device's button and axis state, translated through per-vendor maps into logical IDs.
 * deal_frame_keys and deal_axis update it from raw events. clear_frame_btns, run at frame start
 * through ControllerHelper, resets the change flags that the ThisFrame queries read.
 */
package com.huawei.halo.GameController;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class JoyController implements IGameController
{
	private int deviceId;
	private SparseArray<Float> axis_values;
	private SparseBooleanArray btn_values;
	/**
	 * Logical button to flags for this frame: 0x1 pressed, 0x2 released, and both bits when the
	 * button went down and up within one frame.
	 */
	private SparseIntArray curr_frame_btns;
	private SparseIntArray dev_axis;
	private SparseIntArray dev_keycodes;
	private InputDevice device;

	public JoyController(int deviceId)
	{
		this.deviceId = deviceId;
		this.device = InputDevice.getDevice(deviceId);

		axis_values = new SparseArray<Float>();
		btn_values = new SparseBooleanArray();
		curr_frame_btns = new SparseIntArray();
		dev_axis = ControllerHelper.get_axis_map(this.device);
		dev_keycodes = ControllerHelper.get_btn_map(this.device);
	}

	public int getDeviceId()
	{
		return deviceId;
	}

	public InputDevice getDevice()
	{
		return device;
	}

	/**
	 * Finds the slot by identity in the given array, or -1 if this controller is absent.
	 */
	public int getPlayerNum(IGameController [] ctrl_list)
	{
		for (int i = 0; i < ctrl_list.length; ++i)
		{
			if (ctrl_list[i] == this)
			{
				return i;
			}
		}
		return -1;
	}

	private int map_keycode(KeyEvent ev)
	{
		// -1 when the device key code has no mapping.
		int btn = dev_keycodes.get(ev.getKeyCode(), -1);
		return (btn < 0) ? -1 : btn;
	}

	private int map_axis(int axis)
	{
		return (dev_axis.indexOfKey(axis) < 0) ? -1 : dev_axis.get(axis);
	}

	public boolean getButton(int btnid)
	{
		return (btn_values.indexOfKey(btnid) >= 0) ? btn_values.get(btnid) : false;
	}

	public void clear_frame_btns()
	{
		if (curr_frame_btns.size() > 0) {
			curr_frame_btns.clear();
		}
	}

	public boolean buttonChangedThisFrame(int btnid)
	{
		return curr_frame_btns.indexOfKey(btnid) >= 0;
	}

	public boolean buttonPressedThisFrame(int btnid)
	{
		return buttonChangedThisFrame(btnid) && (curr_frame_btns.get(btnid) & 0x1) != 0;
	}

	public boolean buttonReleasedThisFrame(int btnid)
	{
		return buttonChangedThisFrame(btnid) && (curr_frame_btns.get(btnid) & 0x2) != 0;
	}

	public float getAxisValue(int id)
	{
		return (axis_values.indexOfKey(id) < 0) ? 0.0f : axis_values.get(id);
	}

	public boolean deal_frame_keys(KeyEvent ev)
	{
		boolean ret = false;
		int key = map_keycode(ev);
		if (key >= 0)
		{
			ret = true;
			int action = ev.getAction();
			boolean btn_down = (action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_MULTIPLE);
			// A change is recorded only for a new button or a differing state, so repeats while
			// held add nothing. Down then up in one frame gives 0x1 | 0x2 = 3.
			if (btn_values.indexOfKey(key) < 0 || btn_values.get(key) != btn_down)
			{
				int flags = btn_down ? 0x1 : 0x2;
				flags |= curr_frame_btns.get(key, 0);
				curr_frame_btns.put(key, flags);
			}
			// Stored on every mapped event, so getButton shows the latest state.
			btn_values.put(key, btn_down);
		}
		return ret;
	}

	public void deal_axis(MotionEvent ev)
	{
		for (int id : ControllerBase.AVAILABLE_AXES)
		{
			int mappedId = map_axis(id);
			if (mappedId >= 0)
			{
				// Stored under the logical axis ID but read from the event at the device's mapped
				// axis.
				Float old_value = axis_values.get(id);
				float new_value = ev.getAxisValue(mappedId);
				if (old_value == null || old_value.floatValue() != new_value)
				{
					axis_values.put(id, new_value);
				}
			}
		}
	}
}
