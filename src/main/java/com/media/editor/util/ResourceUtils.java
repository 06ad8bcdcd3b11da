package com.media.editor.util;

import androidx.annotation.StringRes;

/********************************************************
 * 字符串资源读取的另一个名字，交给 ResourceUtil。
 *******************************************************/
public class ResourceUtils {

    public static String getString(@StringRes int strId) {
        return ResourceUtil.getString(strId);
    }

    public static String getString(@StringRes int strId, Object... formatArgs) {
        return ResourceUtil.getString(strId, formatArgs);
    }
}
