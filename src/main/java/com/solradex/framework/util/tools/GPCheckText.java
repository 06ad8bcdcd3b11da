package com.solradex.framework.util.tools;

import android.text.TextUtils;

/**
 * Text checks.
 */
public class GPCheckText {
    /** True for a non-empty run of the digits 0-9 ("-1" and "1.5" are not numeric). */
    public static boolean isNumeric(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
