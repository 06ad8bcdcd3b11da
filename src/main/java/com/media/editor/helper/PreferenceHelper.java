package com.media.editor.helper;

import android.content.Context;

import com.media.editor.util.PreferenceUtil;

/** The preview-in-720p switch of the editor, kept in the default preferences. */
public class PreferenceHelper {

    private static final String KEY_PREVIEW_720P = "KEY_PREVIEW_720P";

    public static void setPreview720pEnabled(Context context, boolean enabled) {
        PreferenceUtil.savePreference(context, KEY_PREVIEW_720P, enabled);
    }

    public static boolean isPreview720pEnabled(Context context) {
        Object value = PreferenceUtil.getPreference(context, KEY_PREVIEW_720P, Boolean.FALSE);
        return value instanceof Boolean && (Boolean) value;
    }
}
