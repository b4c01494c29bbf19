/*
 * Tracks up to four game controllers by player slot and routes joystick key and motion events to
 * them. Slot and device pairs come from a content provider, queried in init_controller and again
 * when an unknown device sends input, and from add and remove broadcasts. All of these read and
 * write the shared static ctrl_list. Button and axis maps are built once per vendor name.
 * startOfFrame runs per frame so per-frame button changes cover one frame.
 */
package com.huawei.halo.GameController;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ControllerHelper
{
	private static final String CTRL_DATA_URI = "content://com.huawei.controllerdata/";
	private static final String COL_PLAYER_NUM = "player_num";
	private static final String COL_DEV_ID = "input_device_id";
	private static final String EXTRA_PARAM_PLAYER_NUM = "PLAYER_NUM";
	private static final String EXTRA_PARAM_DEVICE_ID = "DEVICE_ID";

	public static final String ADD_CONTROLLER_INTENT = "com.huawei.halo.controller.added";
	public static final String REMOVE_CONTROLLER_INTENT = "com.huawei.halo.controller.removed";

	public static final int INVALID_PLAYER_NUM = -1;
	public static final int INVALID_DEV_ID = -1;

	/**
	 * Keyed by vendor name; read-only after the static block.
	 */
	private static final Map<String, SparseIntArray> btn_maps_by_name;
	private static final Map<String, SparseIntArray> axis_maps_by_name;

	private static Context appContext;

	/**
	 * Bounds every slot index; ctrl_list is sized from it once at class load.
	 */
	private static int CONTROLLER_COUNT = 4;
	/**
	 * Index is the player slot and null marks an empty slot. The broadcast receiver replaces or
	 * clears entries, and get_or_create_ctrl_by_devid fills them lazily.
	 */
	final static IGameController[] ctrl_list = new IGameController[CONTROLLER_COUNT];

	static
	{
		final Map<String, SparseIntArray> btn_dev_map = new HashMap<String, SparseIntArray>();
		final Map<String, SparseIntArray> axis_dev_map = new HashMap<String, SparseIntArray>();

		// A later joystick with the same vendor name would replace the earlier maps.
		add_joystick(new HwJoystick(), btn_dev_map, axis_dev_map);
		add_joystick(new RockCandyJoystick(), btn_dev_map, axis_dev_map);

		btn_maps_by_name = Collections.unmodifiableMap(btn_dev_map);
		axis_maps_by_name = Collections.unmodifiableMap(axis_dev_map);
	}

	private static void add_joystick(ControllerBase joystick_base,
							 Map<String, SparseIntArray> btn_dev_map,
							 Map<String, SparseIntArray> axis_dev_map)
	{
		btn_dev_map.put(joystick_base.vendor_name, joystick_base.btn_map);
		axis_dev_map.put(joystick_base.vendor_name, joystick_base.axis_map);
	}

	public static void init_controller(Context context)
	{
		// Only the first call does anything, so the receiver is registered once.
		if (appContext != null)
		{
			return;
		}
		// Set before the loop because both provider queries return an invalid result while
		// appContext is null.
		appContext = context.getApplicationContext();

		// Pre-fills slots for paired controllers: a provider row with player 2 and device 7 puts a
		// controller for device 7 in slot 2, via the reverse query in get_or_create_ctrl_by_devid.
		for (int i = 0; i < CONTROLLER_COUNT; ++i)
		{
			int devId = get_devid_from_player_num(i);
			if (devId != INVALID_DEV_ID)
			{
				get_or_create_ctrl_by_devid(devId);
			}
		}

		BroadcastReceiver receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (intent.getAction().equals(ADD_CONTROLLER_INTENT))
				{
					int devId = intent.getIntExtra(EXTRA_PARAM_DEVICE_ID, INVALID_DEV_ID);
					int playerNum = intent.getIntExtra(EXTRA_PARAM_PLAYER_NUM, INVALID_PLAYER_NUM);
					// A missing or out-of-range player number drops the broadcast; for example 4
					// is rejected because slots run 0 to 3.
					if (playerNum < 0 || playerNum >= CONTROLLER_COUNT)
					{
						return;
					}
					// An occupied slot is only logged, then overwritten by the new device.
					if (ctrl_list[playerNum] != null)
					{
						String msg = "this Controller already exists for player ";
						Log.e("ControllerHelper", msg + playerNum +
								"(new device id " + devId +
								", prev device id " + ctrl_list[playerNum].getDeviceId() + ")");
					}
					ctrl_list[playerNum] = new JoyController(devId);
				}
				else if (intent.getAction().equals(REMOVE_CONTROLLER_INTENT))
				{
					// Only the first slot holding this device is cleared; if none holds it,
					// nothing changes.
					int devId = intent.getIntExtra(EXTRA_PARAM_DEVICE_ID, INVALID_DEV_ID);
					for (int i = 0; i < CONTROLLER_COUNT; ++i)
					{
						if (ctrl_list[i] != null && ctrl_list[i].getDeviceId() == devId)
						{
							ctrl_list[i] = null;
							break;
						}
					}
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ADD_CONTROLLER_INTENT);
		intentFilter.addAction(REMOVE_CONTROLLER_INTENT);
		appContext.registerReceiver(receiver, intentFilter);
	}

	/**
	 * Returns INVALID_DEV_ID when there is no context, no cursor or no row, and reads only the
	 * first row. The cursor is closed even if reading throws.
	 */
	private static int get_devid_from_player_num(int num)
	{
		Cursor cursor = null;

		int devId = INVALID_DEV_ID;
		if (appContext != null)
		{
			try
			{
				cursor = appContext.getContentResolver().query(
						Uri.parse(CTRL_DATA_URI),
						new String [] {COL_DEV_ID},
						COL_PLAYER_NUM + " = ?",
						new String[] {String.valueOf(num)},
						null);
				if (cursor != null && cursor.moveToNext())
				{
					devId = cursor.getInt(0);
				}
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
		return devId;
	}

	private static IGameController get_or_create_ctrl_by_devid(int devId)
	{
		IGameController ctrl = get_ctrl_by_devid(devId);
		if (ctrl == null)
		{
			// Not tracked yet, so the provider is asked for this device's player slot. Null is
			// returned when the slot is unknown, out of range or held by another device.
			int playerNum = get_player_num_from_devid(devId);
			if (playerNum >= 0 && playerNum < CONTROLLER_COUNT)
			{
				if (ctrl_list[playerNum] != null)
				{
					String msg = "Controller for player ";
					Log.e("ControllerHelper", msg + playerNum
							+ " already found, but doesn't match device id (expected " + devId
							+ " got " + ctrl_list[playerNum].getDeviceId() + ")");
				}
				else 
				{
					ctrl_list[playerNum] = new JoyController(devId);
					ctrl = ctrl_list[playerNum];
				}
			}
		}
		return ctrl;
	}

	public static IGameController get_ctrl_by_devid(int devId)
	{
		// note: returns null if no controller has this device id
		for (IGameController ctrl : ctrl_list)
		{
			if (ctrl != null && ctrl.getDeviceId() == devId)
			{
				return ctrl;
			}
		}
		return null;
	}

	/**
	 * Finds or lazily creates the controller, then returns its index in ctrl_list, or
	 * INVALID_PLAYER_NUM when the provider gives the device no free slot.
	 */
	public static int get_player_num_by_devid(int devId)
	{
		IGameController ctrl = get_or_create_ctrl_by_devid(devId);
		if (ctrl != null)
		{
			return ctrl.getPlayerNum(ctrl_list);
		}
		return INVALID_PLAYER_NUM;
	}

	/**
	 * Reverse of get_devid_from_player_num: it returns the first row's player number, or
	 * INVALID_PLAYER_NUM without a context, cursor or row, and closes the cursor in finally.
	 */
	private static int get_player_num_from_devid(int devId)
	{
		int num = INVALID_PLAYER_NUM;
		Cursor cursor = null;
		if (appContext != null)
		{
			try
			{
				cursor = appContext.getContentResolver().query(
						Uri.parse(CTRL_DATA_URI),
						new String [] {COL_PLAYER_NUM},
						COL_DEV_ID + " = ?",
						new String[] {String.valueOf(devId)},
						null);
				if (cursor != null && cursor.moveToNext())
				{
					num = cursor.getInt(0);
				}
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
		return num;
	}

	public static boolean onGenericMotionEvent(MotionEvent ev)
	{
		// Only joystick-class ACTION_MOVE events are consumed; anything else returns false so the
		// caller can handle it.
		if ((ev.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0)
		{
			if (ev.getAction() == MotionEvent.ACTION_MOVE)
			{
				IGameController ctrl = ControllerHelper.get_or_create_ctrl_by_devid(ev.getDeviceId());
				if (ctrl != null)
				{
					ctrl.deal_axis(ev);
					return true;
				}
			}
		}
		return false;
	}

	public static SparseIntArray get_btn_map(InputDevice dev)
	{
		// A null device, or a name with no map, falls back to the default vendor key; null comes
		// back only if that key has no map either.
		String name = (dev != null) ? dev.getName() : "HuaWei_Joy_Controller";
		SparseIntArray map = btn_maps_by_name.get(name);
		if (map == null && !name.equals("HuaWei_Joy_Controller"))
		{
			map = btn_maps_by_name.get("HuaWei_Joy_Controller");
		}
		return map;
	}

	/**
	 * Same lookup and fallback as get_btn_map, against the axis maps.
	 */
	public static SparseIntArray get_axis_map(InputDevice dev)
	{
		String name = (dev != null) ? dev.getName() : "HuaWei_Joy_Controller";
		SparseIntArray map = axis_maps_by_name.get(name);
		if (map == null && !name.equals("HuaWei_Joy_Controller"))
		{
			map = axis_maps_by_name.get("HuaWei_Joy_Controller");
		}
		return map;
	}

	/**
	 * Key down and key up share one handler; the controller reads the direction from the event's
	 * action.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent ev)
	{
		return onKeyEvent(keyCode, ev);
	}

	public static boolean onKeyUp(int keyCode, KeyEvent ev)
	{
		return onKeyEvent(keyCode, ev);
	}
	
	private static boolean onKeyEvent(int keyCode, KeyEvent ev)
	{
		IGameController ctrl = ControllerHelper.get_or_create_ctrl_by_devid(ev.getDeviceId());
		if (ctrl != null)
		{
			// False when the device has no mapping for the key, so unmapped keys pass through.
			return ctrl.deal_frame_keys(ev);
		}
		return false;
	}

	/**
	 * Clears each controller's per-frame button flags; input after this call counts toward the new
	 * frame.
	 */
	public static void startOfFrame()
	{
		for (IGameController ctrl : ctrl_list)
		{
			if (ctrl != null)
			{
				ctrl.clear_frame_btns();
			}
		}
	}
}
