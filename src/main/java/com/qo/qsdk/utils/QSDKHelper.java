/*
 * Keeps one shared instance whose SDK configuration model is never null, and reads an asset's
 * whole text as UTF-8. getItem and setItem store small values in one private preferences file,
 * choosing the typed accessor from the runtime class of the default or the value. The user is kept
 * there as Gson JSON and reads back as an empty model when it is missing or unreadable. The device
 * id is read on a background thread and handed back through the main-looper handler.
 */
package com.qo.qsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qo.qsdk.model.SDKInfoModel;
import com.qo.qsdk.model.UserModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the SDK configuration and the logged-in user, stores small values in the app's
 * SharedPreferences, and offers screen helpers.
 */
public class QSDKHelper {
    /**
     * Every getItem, setItem and delItem call opens this one preferences file, so all their keys
     * share it.
     */
    private static final String PREFS_NAME = "qsdk";

    /**
     * volatile so a thread that passes the unlocked check in getInstance sees a fully constructed
     * instance.
     */
    private static volatile QSDKHelper INSTANCE = null;
    private static Handler sHandler;

    /**
     * Never null: it starts as an empty model and setConfigureModel replaces null with a new empty
     * one, so callers can chain getConfigureModel() calls.
     */
    private SDKInfoModel mConfigureModel = new SDKInfoModel();

    public interface GetDeviceIdCallback {
        void onResult(String deviceId);
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from making two instances.
     */
    public static QSDKHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (QSDKHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QSDKHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Text of an asset file, or null when it cannot be read.
     */
    public static String getConfigure(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once, after all bytes are read, keeps intact a multi-byte UTF-8 character
            // that straddles two reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any IOException from opening or reading, such as an asset that is not there, yields
            // null, so callers must check for it.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public SDKInfoModel getConfigureModel() {
        return mConfigureModel;
    }

    public void setConfigureModel(SDKInfoModel model) {
        mConfigureModel = model == null ? new SDKInfoModel() : model;
    }

    /**
     * Reads ANDROID_ID on a background thread; the result (null when the device has none) is
     * delivered on the main thread.
     */
    public void getDeviceId(final Activity activity, final GetDeviceIdCallback callback) {
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = null;
                try {
                    // If the lookup throws, id stays null and the callback still runs, with null.
                    id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String deviceId = id;
                // Posted to the main-looper handler so the callback runs on the main thread; a
                // null callback is skipped there.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(deviceId);
                        }
                    }
                });
            }
        }, "QSDK-DeviceId").start();
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value with the type of def (Boolean, Long, Integer, Float, else String),
     * or def when nothing is stored under key.
     */
    public Object getItem(Context context, String key, Object def) {
        SharedPreferences sp = getPreferences(context);
        // The default's runtime class picks the accessor: def 0 (an Integer) reads with getInt,
        // and 0L reads with getLong. A key stored under another type makes SharedPreferences throw
        // ClassCastException.
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        // Any other def, such as a Double 1.5, reads as a String with default "1.5", so the result
        // is then a String; a null def returns null for a missing key.
        return sp.getString(key, def == null ? null : def.toString());
    }

    public void setItem(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value goes through putString(key, null), which SharedPreferences treats as
            // removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once, so a following getItem sees them, and writes
        // to disk in the background.
        editor.apply();
    }

    public void delItem(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    public void setUserModel(Context context, UserModel userModel) {
        // A null user is saved as the JSON of an empty UserModel, so a later read gives that empty
        // model.
        setItem(context, UserModel.USER_KEY, new Gson().toJson(userModel == null ? new UserModel() : userModel));
    }

    /**
     * The stored user, or an empty (logged-out) UserModel.
     */
    public UserModel getUserInfoModel(Context context) {
        String json = (String) getItem(context, UserModel.USER_KEY, "");
        if (json == null || json.length() == 0) {
            return new UserModel();
        }
        try {
            // Gson returns null for the text null; that case and malformed JSON both give an empty
            // model.
            UserModel userModel = new Gson().fromJson(json, UserModel.class);
            return userModel == null ? new UserModel() : userModel;
        } catch (JsonSyntaxException e) {
            return new UserModel();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up for positive values: 7 dp at density 1.5
        // gives 10.5 + 0.5 = 11 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A handler on the main looper.
     */
    public static synchronized Handler getHandler() {
        // Synchronized so only one Handler is made; it is bound to the main looper whatever thread
        // calls first.
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static boolean isActivityFullScreen(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static int statusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Full height of the display in pixels, including system decorations.
     */
    public static int getRealHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }
}
