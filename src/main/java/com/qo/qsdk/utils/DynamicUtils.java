/*
 * Looks up Android resources by name at runtime instead of through compiled R constants. Each
 * typed helper calls Resources.getIdentifier with the context's package name and logs an error
 * when the result is 0, meaning not found. getColor, getDrawable and getString turn a 0 id into 0
 * or null instead of throwing. The styleable lookups read R$styleable fields by reflection and
 * return null or 0 when anything goes wrong.
 */
package com.qo.qsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.lang.reflect.Field;

public class DynamicUtils {
    /**
     * TAG
     */
    private static final String TAG = "DynamicUtils";

    /**
     * Each wrapper differs only in the resource type string it passes. For example, drawable(ctx,
     * "icon") looks up the type "drawable".
     */
    public static int id(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int string(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int color(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int mipmap(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    public static int drawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int layout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int dimen(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    public static int style(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int raw(Context context, String name) {
        return getIdentifier(context, name, "raw");
    }

    public static int anim(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int attr(Context context, String name) {
        return getIdentifier(context, name, "attr");
    }




    /**
     * Returns the styleable int array with this name. It returns null for a null context or for
     * any failure, such as a missing R$styleable class under the package name or a missing field.
     */
    public static final int[] getStyleableIntArray(Context context, String name) {
        if (context == null) {
            return null;
        }
        int[] data;
        try {
            Class<?> cls = Class.forName(context.getPackageName() + ".R$styleable");

            Field field = cls.getDeclaredField(name);
            data = (int[]) field.get(null);
        } catch (Throwable thr) {
            // failure ignored
            data = null;
        }
        return data;
    }

    /**
     * Reads an int index field by reflection. Failures and a null context both give 0, which is
     * also a valid index, so 0 does not mean the lookup failed.
     */
    public static final int getStyleableIntArrayIndex(Context context, String name) {
        if (context == null) {
            return 0;
        }
        int data;
        try {
            Class<?> cls = Class.forName(context.getPackageName() + ".R$styleable");
            Field field = cls.getDeclaredField(name);
            // Field.get boxes the int field as an Integer. An int[] field fails this cast, and the
            // catch turns that into 0.
            data = (Integer) field.get(null);
        } catch (Throwable thr) {
            // failure ignored
            data = 0;
        }
        return data;
    }

    /**
     * Returns 0 when the name is missing, which is the same value as transparent black.
     */
    public static int getColor(Context context, String name) {
        Resources resources = context.getResources();
        int resId = color(context, name);
        if (resId != 0)
            return resources.getColor(resId);
        return 0;
    }

    /**
     * Returns null when the name is missing, so callers must handle a null drawable.
     */
    public static Drawable getDrawable(Context context, String name) {
        Resources resources = context.getResources();
        int resId = drawable(context, name);
        if (resId != 0)
            return resources.getDrawable(resId);
        return null;
    }

    public static String getString(Context context, String name) {
        Resources resources = context.getResources();
        int resId = string(context, name);
        if (resId != 0)
            return resources.getString(resId);
        return null;
    }


    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists in the
     * package.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return getIdentifier(
                name, type,
                context.getResources().getIdentifier(name, type, context.getPackageName())
        );
    }

    /**
     * Logs the missing name and type and then still returns the id, so 0 passes through to the
     * caller.
     */
    private static int getIdentifier(String name, String type, int id) {
        if (id == 0) {
            Log.e(TAG, "#* EE: resource " + name + ", type " + type + ", undefined.");
        }

        return id;
    }
}
