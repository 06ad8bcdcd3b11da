package com.media.editor.util;

import android.content.Context;

/** Device identifier ("m2") under the name the split-screen page uses; see DeviceUtils2. */
public class DeviceUtil {

    public static String getM2(Context context) {
        return DeviceUtils2.getDeviceUniqueId(context);
    }
}
