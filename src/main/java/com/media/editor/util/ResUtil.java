package com.media.editor.util;

import androidx.annotation.StringRes;

/** String resources under the name the split-screen page uses; see ResourceUtil. */
public class ResUtil {

    public static String getString(@StringRes int strId) {
        return ResourceUtil.getString(strId);
    }

    public static String getString(@StringRes int strId, Object... formatArgs) {
        return ResourceUtil.getString(strId, formatArgs);
    }
}
