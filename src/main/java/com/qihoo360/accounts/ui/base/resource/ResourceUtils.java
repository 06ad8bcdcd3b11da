package com.qihoo360.accounts.ui.base.resource;

import android.content.Context;

/**
 * Reads the account pages' resources.
 */
public class ResourceUtils {
    public static String getString(Context context, int resId) {
        if (context == null) {
            return "";
        }
        return context.getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }
}
