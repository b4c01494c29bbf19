package com.huawei.haloService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.huawei.haloService.svrController.BTBroadcastRcvr;

/**
 * Background service that, once created, listens for Bluetooth device events through a
 * BTBroadcastRcvr registered on its base context.
 */
public class HaloService extends Service
{
    private static final String TAG = "HaloService";

    int mStartMode;       // indicates how to behave if the service is killed
    IBinder mBinder;      // interface for clients that bind
    boolean mAllowRebind; // indicates whether onRebind should be used

    Context baseContext;

    BTBroadcastRcvr bt_rcv;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onCreate() {
        // onUnbind returns this value, so leaving it false means onRebind is not called when later
        // clients bind.
        mAllowRebind = false;
        super.onCreate();
        Log.v(TAG,"~~~IN onCreate()");

         // The receiver is registered on this context, so the same context must be used for any
         // later unregister.
         baseContext = getBaseContext();

        //setup gamepad input device monitor
        bt_rcv = new BTBroadcastRcvr();
        bt_rcv.register_action(baseContext);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting, due to a call to startService()
        int ret = super.onStartCommand(intent, flags, startId);
        if (intent != null)
            Log.v(TAG, "~~~IN onStartCommand()");

        return(ret);
    }

    @Override
    public void onDestroy() {
        Log.v(TAG,"!!!~IN onDestroy().");
        if (bt_rcv != null)
            baseContext.unregisterReceiver(bt_rcv);
        super.onDestroy();
    }
}
