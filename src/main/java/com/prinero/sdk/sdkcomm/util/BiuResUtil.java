/*
 * Resolves resources by name at run time with getIdentifier in the app's own package, so lookups
 * need no compiled R class; every helper goes through GetResId.
 */
package com.prinero.sdk.sdkcomm.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks resources up by name in the app's package.
 */
public class BiuResUtil {
    public static int GetResId(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists, and the helpers pass that 0 on
        // unchecked.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int GetId(Context context, String name) {
        return GetResId(context, name, "id");
    }

    public static int GetLayoutId(Context context, String name) {
        return GetResId(context, name, "layout");
    }

    public static View GetLayout(Context context, String name) {
        // Inflated with no parent, so the root's layout params are not applied.
        return LayoutInflater.from(context).inflate(GetLayoutId(context, name), null);
    }

    public static String GetString(Context context, String name) {
        return context.getString(GetResId(context, name, "string"));
    }

    public static int GetStyleId(Context context, String name) {
        return GetResId(context, name, "style");
    }
}
