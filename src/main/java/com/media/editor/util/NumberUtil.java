package com.media.editor.util;

/** Count formatting under the name the comment list uses; see AppUtil.formatCount. */
public class NumberUtil {

    public static String formatCount(String count) {
        return AppUtil.formatCount(count);
    }
}
