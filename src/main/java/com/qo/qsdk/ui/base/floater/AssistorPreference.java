/*
 * Reads and writes single integer values by key in one private SharedPreferences file.
 */
package com.qo.qsdk.ui.base.floater;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sharedPreferences操作类，保存悬浮球位置
 */
public class AssistorPreference {
    private static final String NAME = "assistor.position.settings";

    public static int get(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static boolean set(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns whether the write succeeded, so callers get a
        // real result rather than the fire-and-forget behaviour of apply.
        return editor.commit();
    }
}
