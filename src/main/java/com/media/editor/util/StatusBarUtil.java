package com.media.editor.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

/** Status bar colour of an activity (other contexts have no window and are ignored). */
public class StatusBarUtil {

    public static void setStatusBarColor(Context context, int color) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }
}
