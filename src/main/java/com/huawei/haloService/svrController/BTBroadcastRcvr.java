/*
 * Logs Bluetooth discovery and bond-state broadcasts, and when a bond completes it lists the
 * system's current input devices. Call register_action before any broadcast is expected: it stores
 * the context that onReceive later uses for the input service, and it registers four actions. ACL
 * connect and disconnect broadcasts are received but match no branch in onReceive, so only the
 * action line is logged for them.
 */
package com.huawei.haloService.svrController;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.util.Log;
import android.view.InputDevice;

public class BTBroadcastRcvr extends BroadcastReceiver
{
    private final String _LOG_TAG                  = "halo_BT";
    private Context       ctx                      = null;
    /**
     * Built in the constructor; onReceive uses it only as a non-null check before the input-device
     * scan.
     */
    private ControllerContentProvider ccp          = null;


    public BTBroadcastRcvr()
    {
        ccp = new ControllerContentProvider();
    }

    public void register_action(Context ctx)
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        this.ctx = ctx;
        ctx.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(_LOG_TAG, "++++ in onReceive: " + action);

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getExtras().getParcelable(BluetoothDevice.EXTRA_DEVICE);
            Log.d(_LOG_TAG, "FOUND device: " + device.getName() + " state: " + device.getBondState());
        }
        else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothDevice device = intent.getExtras().getParcelable(BluetoothDevice.EXTRA_DEVICE);
            // Both states default to -1 when the extra is missing, and -1 matches none of the
            // branches below.
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            int prev_state = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

            Log.d(_LOG_TAG, "name=" + device.getName() + "  BONDED to device PREVIOUS_BOND_STATE: " + prev_state);

            if (device.getUuids() != null)
                Log.d(_LOG_TAG, "uuid: " + device.getUuids().toString());

            // Only a finished bond starts the scan; BONDING and NONE are only logged.
            if (state == BluetoothDevice.BOND_BONDED) {
                String addr = device.getAddress();
                Log.d(_LOG_TAG, "BONDED to device: " + device.getName() + " addr:" + addr + " state: " + device.getBondState());
                if (ccp != null) {
                    Log.d("test", "!!! ctx="+ctx.toString());
                    InputManager inputManager = (InputManager) ctx.getSystemService(Context.INPUT_SERVICE);
                    // Logs each device's descriptor and id. An id whose device is gone by the time
                    // getInputDevice runs returns null and is skipped.
                    int[] deviceIds = inputManager.getInputDeviceIds();
                    for (int i=0; i<deviceIds.length; i++)
                    {
                        InputDevice inputDevice = inputManager.getInputDevice(deviceIds[i]);
                        if (null != inputDevice) {
                            Log.d("rcv_test", "!!! dev[" + i + "]=" + inputDevice.getDescriptor() + "  devid="+deviceIds[i]);
                        }
                    }
                }
                else
                    return;
            }
            else if (state == BluetoothDevice.BOND_BONDING)
                Log.d(_LOG_TAG, "BONDING to device: " + device.getName() + " state: " + device.getBondState());
            else if (state == BluetoothDevice.BOND_NONE)
                Log.d(_LOG_TAG, "NO BOND to device: " + device.getName() + " state: " + device.getBondState());
        }
    }
}
