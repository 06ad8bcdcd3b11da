package com.media.editor.util;

import android.content.Context;

/** Whether the signed-in user still has to bind a phone (CloudConfig.needBindPhone). */
public class AccountUtil {

    public static boolean needBindPhone(Context context) {
        return CloudConfig.needBindPhone(context);
    }
}
