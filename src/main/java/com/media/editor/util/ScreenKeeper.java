package com.media.editor.util;

import android.content.Context;

/** The working-screen state under the name the template packaging screen uses; see SystemStateUtil. */
public class ScreenKeeper {

    public static void setKeepScreenOn(Context context, int state) {
        SystemStateUtil.setState(context, state);
    }
}
