package com.media.editor.util;

import android.content.Context;

/** The working-screen state under the name this screen uses; see SystemStateUtil. */
public class PageStateUtil {

    public static void setPageState(Context context, int state) {
        SystemStateUtil.setState(context, state);
    }
}
